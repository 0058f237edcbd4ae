package com.prinotra.smart2.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prinotra.sdk.connection.ApplicationROBOTIS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void createsTheProjectTables() throws Exception {
        ApplicationROBOTIS app = (ApplicationROBOTIS) RuntimeEnvironment.getApplication();
        app.DB = ApplicationROBOTIS.CUSTOM_DIR + "/MyProject/Db";
        new File(app.DB).mkdirs();

        SQLiteDatabase db = new DBHelper(app).getWritableDB();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('media','text','phone','app')", null);
        assertEquals(4, c.getCount());
        c.close();
        db.close();
        assertEquals(true, new File(app.DB, DBHelper.DB_NAME).exists());
    }
}
