/*
 * Treats ChannelHandler as a carrier of player events. A constructor keeps an event type and
 * payload, and invoke passes the payload to a StatsAccumulator or a PlayerEventListener, choosing
 * by the type. The tests also cover createTracks, the clamped indexForTimeUs on a SeekTable, and
 * NativeVideoTrackData equality by content.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PlayerEventsTest {
    @Test
    public void statsAddUpPlayerEvents() {
        StatsAccumulator stats = new StatsAccumulator();
        ErrorInfo error = new ErrorInfo();
        new ChannelHandler(2, error).invoke(stats);
        new ChannelHandler(3, new FrameCounters(2, 1)).invoke(stats);
        new ChannelHandler(3, new FrameCounters(3, 4)).invoke(stats);
        // This load event passes on the data type 7 of its MediaLoadInfo as lastDataType. The next
        // event changes none of the asserted totals.
        new ChannelHandler(new EventContext(), new LoadInfo(), new MediaLoadInfo(7), null, false).invoke(stats);
        new ChannelHandler(new EventContext(), null, 9L).invoke(stats);
        assertSame(error, stats.lastError);
        // Both totals are 5 whichever counter each argument feeds, since 2 + 3 and 1 + 4 are both
        // 5.
        assertEquals(5, stats.totalDroppedFrames);
        assertEquals(5, stats.totalSkippedFrames);
        assertEquals(7, stats.lastDataType);
    }

    @Test
    public void listenerEventsReachTheirMethods() {
        List<Object> seen = new ArrayList<>();
        PlayerEventListener listener = new PlayerEventListener() {
            public void onStateUpdate(StateUpdate stateUpdate) {
                seen.add(stateUpdate);
            }

            public void onAttributesChanged(AttributesInfo attributes) {
                seen.add(attributes);
            }

            public void onDeviceStateChanged(DeviceState deviceState) {
                seen.add(deviceState);
            }

            public void onSettingsChanged(PlaybackSettings settings) {
                seen.add(settings);
            }

            public void onListChanged(List list) {
                seen.add(list);
            }
        };
        Player player = new Player();
        player.currentState = new StateUpdate();
        List<Object> expected = Arrays.asList(new StateUpdate(), new AttributesInfo(), new DeviceState(),
                player.currentState, new PlaybackSettings(), List.of("track"));
        // The targets reuse expected's own objects. The exception is type 10, which takes a
        // StateHolder, yet the listener receives player.currentState rather than the holder.
        Object[] targets = {expected.get(0), expected.get(1), expected.get(2), new StateHolder(player), expected.get(4), expected.get(5)};
        int[] types = {7, 8, 9, 10, 11, 12};
        for (int i = 0; i < types.length; i++) {
            new ChannelHandler(types[i], targets[i]).invoke(listener);
        }
        assertEquals(expected, seen);
    }

    @Test
    public void createTracksMakesOneEntryPerTrack() {
        SelectionParams params = new SelectionParams();
        TrackGroupInfo group = new TrackGroupInfo(3);
        ImmutableList tracks = new ChannelHandler(0, params).createTracks(1, group, new int[] {4, 3, 2});
        assertEquals(3, tracks.size());
        for (int i = 0; i < 3; i++) {
            TrackEntry entry = (TrackEntry) tracks.get(i);
            assertEquals(1, entry.rendererIndex);
            assertSame(group, entry.group);
            assertSame(params, entry.params);
            assertEquals(i, entry.trackIndex);
            // Each entry gets its own index i and the support value at that index, so 4, 3 and 2
            // in turn.
            assertEquals(4 - i, entry.support);
        }
    }

    @Test
    public void indexForTimeIsHeldToTheTable() {
        ChannelHandler seek = new ChannelHandler(0, new SeekTable(44100, 100000));
        // 1500000 µs × 44100 / 1000000 = 66150. A negative time is held to 0, and 10 s (441000) is
        // held to the last index, 99999.
        assertEquals(66150, seek.indexForTimeUs(1500000));
        assertEquals(0, seek.indexForTimeUs(-20000));
        assertEquals(99999, seek.indexForTimeUs(10000000));
    }

    @Test
    public void videoTrackDataComparesContents() {
        NativeVideoTrackData data = new NativeVideoTrackData(List.of("a", new int[] {1, 2}));
        NativeVideoTrackData same = new NativeVideoTrackData(List.of("a", new int[] {1, 2}));
        // Equality and hashCode compare the int arrays inside the list by content, not by
        // reference.
        assertEquals(data, same);
        assertEquals(data.hashCode(), same.hashCode());
        assertNotEquals(data, new NativeVideoTrackData(List.of("a", new int[] {1, 3})));
        assertNotEquals(data, null);
        assertNotEquals(data, List.of("a", new int[] {1, 2}));
    }
}
