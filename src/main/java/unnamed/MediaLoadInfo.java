/*
 * Holds one int data type for a load, fixed at construction.
 */
package unnamed;

public final class MediaLoadInfo {
    public final int dataType;

    public MediaLoadInfo(int dataType) {
        this.dataType = dataType;
    }
}
