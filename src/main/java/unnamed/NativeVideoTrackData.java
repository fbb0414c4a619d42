/*
 * Wraps a raw list of tracks as a value object whose equality, hash and text form follow the
 * list's contents.
 */
package unnamed;

import java.util.List;

public final class NativeVideoTrackData {
    public final List exoPlayerTracks;

    public NativeVideoTrackData(List exoPlayerTracks) {
        this.exoPlayerTracks = exoPlayerTracks;
    }

    public final boolean equals(Object obj) {
        // Only an object of exactly this class can be equal, and identity is checked before
        // comparing list contents.
        if (obj != null && obj.getClass().equals(NativeVideoTrackData.class)) {
            return this == obj || EqualityUtils.contentEquals(this.exoPlayerTracks, ((NativeVideoTrackData) obj).exoPlayerTracks);
        }
        return false;
    }

    public final int hashCode() {
        // Adds the class hash times 31 to the content hash, so equal lists give equal hashes,
        // matching equals.
        return EqualityUtils.contentHashCode(this.exoPlayerTracks) + (NativeVideoTrackData.class.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("NativeVideoTrackData(exoPlayerTracks=");
        sb.append(this.exoPlayerTracks);
        sb.append(')');
        return sb.toString();
    }
}
