/*
 * Feeds caption data through ChannelHandler and checks what reaches the track outputs. Cue lists
 * go into a CueSink. The sink keeps every encoded sample, but it writes to its TrackOutput only
 * those samples that the outputStartTimeUs check lets through. Raw SEI or cc_data bytes go into a
 * StreamReader or SeiReader, which write the caption triples of one message as one sample to every
 * output. RecordingOutput pairs each sampleData call with the next sampleMetadata call, so a
 * recorded line shows the bytes of the latest data call.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptionsTest {
    /** Keeps each sample written to it as "time/flags/size:bytes". */
    static final class RecordingOutput implements TrackOutput {
        final List<String> samples = new ArrayList<>();
        /**
         * Holds the bytes of the last sampleData call until sampleMetadata records them. A
         * metadata call with no data call before it would print null.
         */
        private byte[] pending;

        @Override
        public void sampleData(ByteReader data, int length) {
            pending = new byte[length];
            data.readBytes(pending, 0, length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset) {
            samples.add(timeUs + "/" + flags + "/" + size + ":" + Arrays.toString(pending));
        }
    }

    private static TimedCues cues(String text, long startTimeUs, long durationUs) {
        return new TimedCues(ImmutableList.of(text), startTimeUs, durationUs);
    }

    @Test
    public void cueSamplesAreKeptAndOutputFromTheStartTime() {
        RecordingOutput output = new RecordingOutput();
        CueSink sink = new CueSink(output);
        ChannelHandler receiver = new ChannelHandler(26, sink);
        // The cue starts at 1 s and lasts 0.5 s. The parcel read below shows the encoding order:
        // the duration as a long, then the cue count, then each text.
        receiver.accept(cues("hello", 1000000, 500000));

        EncodedSample sample = sink.samples.get(0);
        assertEquals(1000000, sample.timeUs);
        Parcel parcel = Parcel.obtain();
        // After unmarshall, reading must start again from position 0, or the reads would begin
        // past the data.
        parcel.unmarshall(sample.data, 0, sample.data.length);
        parcel.setDataPosition(0);
        assertEquals(500000, parcel.readLong());
        assertEquals(1, parcel.readInt());
        assertEquals("hello", parcel.readString());
        parcel.recycle();
        // The same bytes reach the output with flags 1 and their full length as the size.
        assertEquals(List.of("1000000/1/" + sample.data.length + ":" + Arrays.toString(sample.data)), output.samples);

        sink.outputStartTimeUs = 2000000;
        // This cue ends at 1000000 + 999999 = 1999999, before the 2000000 start, so it is kept in
        // samples but not written.
        receiver.accept(cues("gone", 1000000, 999999));
        // This cue ends at 1500000 + 500000 = 2000000, so it is written, and it keeps its own
        // start time of 1500000.
        receiver.accept(cues("shown", 1500000, 500000));
        assertEquals(3, sink.samples.size());
        assertEquals(2, output.samples.size());
        assertEquals(1500000, Long.parseLong(output.samples.get(1).split("/")[0]));
    }

    @Test
    public void cuesAreAddedToTheBuilderInOrder() {
        ImmutableList.Builder<TimedCues> builder = ImmutableList.builder();
        TimedCues first = cues("a", 0, 1);
        TimedCues second = cues("b", 1, 1);
        new ChannelHandler(0, builder).accept(first);
        new ChannelHandler(0, builder).accept(second);
        // Both handlers add to the same builder, so the order of the accept calls sets the list
        // order.
        assertEquals(List.of(first, second), builder.build());
    }

    private static ByteReader sei(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps the low 8 bits, so literals above 127, such as 0xFF, can be written
            // as ints.
            data[i] = (byte) bytes[i];
        }
        return new ByteReader(data);
    }

    @Test
    public void captionMessagesInSeiReachEveryOutput() {
        RecordingOutput first = new RecordingOutput();
        RecordingOutput second = new RecordingOutput();
        TrackOutput[] outputs = {first, second};
        // A message of type 256 (0xFF 0x01) beside a GA94 caption message with two cc triples.
        new ChannelHandler(15, new StreamReader(outputs)).consume(40000, sei(
                0xFF, 0x01, 2, 9, 9,
                4, 16, 0xB5, 0x00, 0x31, 0x47, 0x41, 0x39, 0x34, 3, 0x42, 0xFF, 0xFC, 0x94, 0x20, 0xFC, 0x94, 0xAE,
                0x80));
        // Arrays.toString prints signed bytes, so 0xFC shows as -4 and 0xAE as -82. A size of 6 is
        // the two three-byte triples, stamped with the 40000 given to consume.
        List<String> expected = List.of("40000/1/6:[-4, -108, 32, -4, -108, -82]");
        assertEquals(expected, first.samples);
        assertEquals(expected, second.samples);

        ChannelHandler seiReader = new ChannelHandler(25, new SeiReader(outputs));
        // A type 5 payload of three bytes gives no sample, and neither does the next message, as
        // the assertion after them shows.
        seiReader.consume(80000, sei(5, 3, 1, 2, 3, 0x80));
        // A registered payload whose user identifier is not GA94.
        seiReader.consume(80000, sei(4, 13, 0xB5, 0x00, 0x31, 0x44, 0x54, 0x47, 0x31, 3, 0x41, 0xFF, 0xFC, 0x94, 0x20, 0x80));
        assertEquals(expected, first.samples);
    }

    @Test
    public void ccDataGivenDirectlyIsWritten() {
        RecordingOutput output = new RecordingOutput();
        ChannelHandler direct = new ChannelHandler(0, new SeiReader(new TrackOutput[] {output}));
        // With handler type 0, the bytes are cc_data with no SEI wrapper. 0x41 has the 0x40 flag
        // set and a count of 1 in its low bits, so exactly one triple is written.
        direct.consume(5000, sei(0x41, 0xFF, 0xFC, 0x80, 0x80));
        // Without the process flag nothing is written.
        direct.consume(6000, sei(0x01, 0xFF, 0xFC, 0x80, 0x80));
        assertEquals(List.of("5000/1/3:[-4, -128, -128]"), output.samples);
    }
}
