/*
 * Produces a byte array from a fixed template table after writing a value computed from octave and
 * pitch into two of its positions and a value from tempo into a third.
 */
package com.prinotra.smart2.util;

import java.io.IOException;

public class MidiMaker {
    static final public int OCTAVE_COUNT = 10;
    static final public String[] PITCHES = { 
        "c", "c#", "d", "d#", "e", "f", "f#", "g", "g#", "a", "a#", "b"
    };
    static final public String[] PITCHES_DES = { 
        "c\t(do)", "c#\t(do#)", "d\t(re)", "d#\t(re#)", 
        "e\t(mi)", "f\t(pa)", "f#\t(pa#)", 
        "g\t(sol)", "g#\t(sol#)", 
        "a\t(ra)", "a#\t(ra#)",
        "b\t(si)"
    };

    static final public int[] DUMMY_BYTES = {
        0x4D, 0x54, 0x68, 0x64, 0x00, 0x00, 0x00, 0x06, 0x00, 0x01, 0x00, 0x02, 0x00, 0xC0, 

        0x4D, 0x54, 0x72, 0x6B, 0x00, 0x00, 0x00, 0x0E, 0x00, 0xFF, 0x03, 0x02, 0x61, 0x31, 
        0x00, 0xFF, 0x01, 0x00, 0x00, 0xFF, 0x2F, 0x00, 

        0x4D, 0x54, 0x72, 0x6B, 0x00, 0x00, 0x00, 0x22, 0x00, 0xFF, 0x21, 0x01, 0x00, 0x00, 
        0xFF, 0x03, 0x02, 0x61, 0x31, 0x00, 0xC4, 0x00, 0x00, 0xB4, 0x07, 0x7F, 0x00, 0xB4, 
        0x0A, 0x40, 0x00, 0x94, 0x39, 0x7F,     0x5E,     0x94, 0x39, 0x00, 0x00, 0xFF, 
        0x2F, 0x00
    };

    public static byte[] createMidiByte(int tempo, int octave, int pitch) throws IOException {
        byte[] bytes = new byte[DUMMY_BYTES.length];
        final int offset = 0;
        final int _octave = PITCHES.length * octave;

        // pitch counts from 1 within a 12-entry octave: octave 4, pitch 10 gives 48 + 9 = 57.
        DUMMY_BYTES[68] = DUMMY_BYTES[72] = (offset + _octave + ( pitch - 1 ));
        DUMMY_BYTES[57] = tempo - 1;

        // The writes above change the shared static table itself, so later calls and readers see
        // them; each value is narrowed to a byte here, keeping its low 8 bits.
        for (int i=0; i<DUMMY_BYTES.length; i++)
            bytes[i] = (byte)DUMMY_BYTES[i];
        return bytes;
    }
}
