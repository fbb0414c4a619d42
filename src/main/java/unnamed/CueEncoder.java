/*
 * Serialises a duration and a list of cues into bytes through an Android Parcel.
 */
package unnamed;

import android.os.Parcel;

import com.google.common.collect.ImmutableList;

public final class CueEncoder {
    private CueEncoder() {
    }

    /**
     * Marshals the duration, the number of cues and each cue's text.
     */
    public static byte[] encode(long durationUs, ImmutableList cues) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeLong(durationUs);
            parcel.writeInt(cues.size());
            for (Object cue : cues) {
                // Each cue is written as its String.valueOf text, so only the text is kept, and a
                // null cue becomes the string null.
                parcel.writeString(String.valueOf(cue));
            }
            return parcel.marshall();
        } finally {
            // The Parcel comes from a shared pool, so it is returned to it even when writing
            // throws.
            parcel.recycle();
        }
    }
}
