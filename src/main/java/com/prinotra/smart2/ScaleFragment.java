/*
 * A support fragment that shows one of two lists, chosen by comparing mContent with the static
 * CONTENT array. When mContent equals CONTENT[0], it lists instrument names from a string-array
 * resource and highlights the stored instrument in yellow. Otherwise it lists the pitch names in
 * MidiMaker.PITCHES_DES, and when mContent equals CONTENT[1] it also puts a seek bar above the
 * list that stores an octave value. Tapping an instrument row saves its index in the default
 * SharedPreferences. Tapping a pitch row builds MIDI bytes from the stored instrument, the stored
 * octave and the row, writes them to a cache file, and plays them. Those preferences are the only
 * state shared between fragment instances.
 */
package com.prinotra.smart2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.MidiMaker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class ScaleFragment extends Fragment {
    
    private static final String KEY_CONTENT = "TestFragment:Content";
    /**
     * Never assigned in this class. It must hold at least two entries before onCreateView,
     * initList or onClick run, because they read CONTENT[0] and CONTENT[1].
     */
    public static String[] CONTENT;

    /**
     * Selects the list mode. newInstance sets it, and onCreate restores it from the saved bundle
     * under KEY_CONTENT.
     */
    private String mContent = "???";
    /**
     * Row index taken from the tapped cell's tag. It is -1 when the item-number cell was tapped.
     */
    private int mClickedLineNo = -1;
    /**
     * Rows read by the adapter. A new list is created and filled on every onCreateView.
     */
    private ArrayList<TextRowModel> mTextList;
    private MediaPlayer mMediaPlayer;
    private SharedPreferences mPref;
    private TextViewAdapter mAdapter;
    private TextView mEmptyView;

    public static ScaleFragment newInstance(String content) {
        ScaleFragment fragment = new ScaleFragment();
        // The value is set directly rather than through fragment arguments, so only
        // onSaveInstanceState and onCreate carry it across recreation.
        fragment.mContent = content;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One player per fragment, reused for every pitch tap; onClick resets it before each new
        // source.
        mMediaPlayer = new MediaPlayer();

        mPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT); 
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter's getCount reads mTextList, so the list is filled before the ListView is
        // given the adapter.
        mAdapter = new TextViewAdapter(getActivity());
        mTextList = new ArrayList<TextRowModel>();
        // initList reads mPref, so onCreate must already have run.
        initList();

        LinearLayout linLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linLayout.setLayoutParams(linLayoutParam);
        linLayout.setOrientation(LinearLayout.VERTICAL);

        if (mContent.equals(CONTENT[1])) {
            final TextView curValue = new TextView(getActivity());
            // Falls back to octave 3 when no value has been stored yet.
            curValue.setText(String.format(getString(R.string.octave_description),
                    mPref.getInt(getActivity().getString(R.string.octave_scale), 3)));
            curValue.setGravity(Gravity.CENTER);
            curValue.setPadding(0, 20, 0, 0);
    
            SeekBar seekbar = new SeekBar(getActivity());
            // The progress is set while the bar still has its default maximum of 100, so a stored
            // value up to 10 is not clipped before setMax(10).
            seekbar.setProgress(mPref.getInt(getActivity().getString(R.string.octave_scale), 3));
            seekbar.setProgressDrawable(this.getResources().getDrawable(R.drawable.seekbar_progress));
            seekbar.setMax(10);
            seekbar.setPadding(20, 0, 20, 20);
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
    
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
    
                // Fires for every progress change. Each change rewrites the label and commits the
                // octave synchronously, so the next pitch tap uses it.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                        boolean fromUser) {
                    curValue.setText(String.format(getString(R.string.octave_description), progress));
                    mPref.edit().putInt(getActivity().getString(R.string.octave_scale), progress).commit();
                }
            });

            LinearLayout.LayoutParams seekbarParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            seekbarParam.weight = 1;

            linLayout.addView(curValue);
            linLayout.addView(seekbar);
        }

        ListView list;

        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.list_view, null);
        list = (ListView) v.findViewById(android.R.id.list);
        list.setAdapter(mAdapter);

        mEmptyView = (TextView) v.findViewById(android.R.id.empty);
        // Only the initial state is set here. notifyDataSetChanged toggles the empty view
        // afterwards.
        if (mTextList.size() > 0)
            mEmptyView.setVisibility(View.GONE);

        linLayout.addView(v);

        return linLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_CONTENT, mContent);
    }

    /**
     * Inner adapter that reads the fragment's mTextList and also serves as the click listener for
     * both cells of every row.
     */
    private class TextViewAdapter extends BaseAdapter implements View.OnClickListener {

        private final LayoutInflater mInflater;

        public TextViewAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mTextList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself. onClick gets its row index from the view tags, not from
            // this method.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TextRowWrapper wrapper;
            View v = convertView;

            // Recycled rows keep their TextRowWrapper in the view tag, so the cells are looked up
            // only once per inflated row.
            if (v == null) {
                v = mInflater.inflate(R.layout.list_view_text_item, parent, false);
                wrapper = new TextRowWrapper(v);
                v.setTag(wrapper);
            } else {
                wrapper = (TextRowWrapper) v.getTag();
            }

            TextRowModel text = mTextList.get(position);

            wrapper.getItemNo().setText(Integer.toString(text.itemNo));
            // The item-number cell is tagged -1, which onClick rejects. The text cell is tagged
            // with its position, which onClick uses as the row index.
            wrapper.getItemNo().setTag(-1);
            wrapper.getItemNo().setTextColor(text.color);
            wrapper.getItemNo().setOnClickListener(this);

            wrapper.getText().setText(text.text);
            wrapper.getText().setTag(position);
            wrapper.getText().setTextColor(text.color);
            wrapper.getText().setOnClickListener(this);

            return v;
        }

        /**
         * Keeps the empty view's visibility in step with the row count each time the data is
         * redrawn.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            if (this.isEmpty())
                mEmptyView.setVisibility(View.VISIBLE);
            else
                mEmptyView.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // The tag is the Integer set in getView. Converting it to a string and parsing it back
            // gives either the row index or -1.
            mClickedLineNo = Integer.parseInt(v.getTag().toString());

            // the item number column is tagged -1 and can't be edited
            if (mClickedLineNo < 0) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.can_not_edit_item), 
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Instrument mode. For example, tapping row 2 greys every row, stores 2 as the
            // instrument, turns row 2 yellow and redraws.
            if (mContent.equals(CONTENT[0])) {
                for (TextRowModel textModel : mTextList) {
                    textModel.color = Color.LTGRAY;
                }

                mPref.edit().putInt(getActivity().getString(R.string.musical_instrument), mClickedLineNo).commit();

                mTextList.get(mClickedLineNo).color = Color.YELLOW;
                this.notifyDataSetChanged();
            } else {
                try {
                    // Pitch mode. The stored 0-based instrument and the row index are both shifted
                    // to 1-based. For example, with instrument 0, octave 3 and row 4 tapped, the
                    // call is createMidiByte(1, 3, 5).
                    File tempMp3 = File.createTempFile("tmp", "mid", getActivity().getCacheDir());
                    tempMp3.deleteOnExit();
                    FileOutputStream fos = new FileOutputStream(tempMp3);

                    fos.write(MidiMaker.createMidiByte(
                            mPref.getInt(getActivity().getString(R.string.musical_instrument), 0) + 1,
                            mPref.getInt(getActivity().getString(R.string.octave_scale), 3),
                            mClickedLineNo + 1));
                    // The bytes are flushed and closed before the file is reopened for reading.
                    fos.close();

                    FileInputStream fis = new FileInputStream(tempMp3);
                    // reset returns the player to its idle state, so a new data source can be set
                    // after an earlier note.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(fis.getFD());
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

    }

    /**
     * Appends rows to mTextList without clearing it first, so it depends on onCreateView creating
     * a fresh list. If the stored instrument index is outside the array, no row is highlighted.
     */
    public void initList() {
        if (mContent.equals(CONTENT[0])) {
            int instrument = mPref.getInt(getActivity().getString(R.string.musical_instrument), 0);
            String[] instruments = this.getResources().getStringArray(R.array.musical_instrument);

            for (int index = 0; index < instruments.length; index++) {
                // Each row gets its index and a 1-based number shown in the item-number column.
                // For example, index 2 displays as 3.
                mTextList.add(new TextRowModel(index, index + 1, instruments[index], null, null));

                if (index == instrument)
                    mTextList.get(index).color = Color.YELLOW;
            }
        } else {
            // Any mode other than CONTENT[0] lists the pitch names, including the CONTENT[1]
            // octave screen.
            for (int index = 0; index < MidiMaker.PITCHES_DES.length; index++) {
                mTextList.add(new TextRowModel(index, index + 1, MidiMaker.PITCHES_DES[index], null, null));
            }
        }
    }

}
