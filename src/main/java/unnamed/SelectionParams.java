/*
 * An empty type that TrackEntry keeps as its params.
 */
package unnamed;

public final class SelectionParams {
}
