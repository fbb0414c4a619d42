/*
 * Scans an SEI payload message by message and picks out the user-data messages whose header marks
 * closed-caption data. It writes each caption block to every track output as a key-frame sample at
 * the given time. consume decodes each message's type and size with readSeiValue, checks the
 * header fields, and hands over to consumeCcData. It then always jumps to the end of the message,
 * so a partly read or unknown payload cannot throw the walk off.
 */
package unnamed;

import android.media.MediaCodec;

/**
 * Finds CEA-608/708 caption data in SEI messages and writes it to track outputs.
 */
public final class CeaUtil {
    private static final int PAYLOAD_TYPE_CC = 4;
    private static final int COUNTRY_CODE = 0xB5;
    private static final int PROVIDER_CODE_ATSC = 0x31;
    private static final int PROVIDER_CODE_DIRECTV = 0x2F;
    private static final int USER_ID_GA94 = 0x47413934;
    private static final int USER_DATA_TYPE_CODE_MPEG_CC = 3;

    private CeaUtil() {
    }

    /**
     * Walks the SEI messages in sei and hands each caption payload to {@link #consumeCcData}.
     */
    public static void consume(long presentationTimeUs, ByteReader sei, TrackOutput[] outputs) {
        // The last byte is the rbsp trailing bits, not a message.
        while (sei.bytesLeft() > 1) {
            int payloadType = readSeiValue(sei);
            int payloadSize = readSeiValue(sei);
            // Taken before the payload is read, so the reader can skip the whole message even when
            // only its header is parsed.
            int nextPosition = sei.position + payloadSize;
            // A size that runs past the data ends the walk instead of reading into bytes that
            // belong to no message.
            if (payloadSize > sei.bytesLeft()) {
                return;
            }
            // Eight bytes is the least that holds the country code (1), provider code (2),
            // identifier (4) and type code (1) read below.
            if (payloadType == PAYLOAD_TYPE_CC && payloadSize >= 8) {
                int countryCode = sei.readUnsignedByte();
                int providerCode = sei.readUnsignedShort();
                // Only the ATSC provider carries a four-byte user identifier. For other providers
                // the type code follows the provider code directly.
                int userIdentifier = providerCode == PROVIDER_CODE_ATSC ? sei.readInt() : 0;
                int userDataTypeCode = sei.readUnsignedByte();
                boolean isCaption = countryCode == COUNTRY_CODE
                        && ((providerCode == PROVIDER_CODE_ATSC && userIdentifier == USER_ID_GA94) || providerCode == PROVIDER_CODE_DIRECTV)
                        && userDataTypeCode == USER_DATA_TYPE_CODE_MPEG_CC;
                if (isCaption) {
                    consumeCcData(presentationTimeUs, sei, outputs);
                }
            }
            sei.position = nextPosition;
        }
    }

    /**
     * Writes the cc_data that starts at ccData's position to every output as one key-frame sample.
     */
    public static void consumeCcData(long presentationTimeUs, ByteReader ccData, TrackOutput[] outputs) {
        int header = ccData.readUnsignedByte();
        // With the 0x40 flag bit clear, the block is dropped and nothing is written.
        if ((header & 0x40) == 0) {
            return;
        }
        // The low five bits count three-byte caption entries. A header of 0x45 has the flag set
        // and 5 entries, so the sample is 15 bytes.
        int ccCount = header & 0x1F;
        // em_data
        ccData.skipBytes(1);
        int sampleLength = ccCount * 3;
        int sampleStart = ccData.position;
        for (TrackOutput output : outputs) {
            // Every output reads the same bytes, so the position is rewound before each write.
            // Afterwards it is left wherever the last output stopped.
            ccData.position = sampleStart;
            output.sampleData(ccData, sampleLength);
            output.sampleMetadata(presentationTimeUs, MediaCodec.BUFFER_FLAG_KEY_FRAME, sampleLength, 0);
        }
    }

    /** A payload type or size: a run of 0xFF bytes, each adding 255, and one last byte. */
    private static int readSeiValue(ByteReader data) {
        int value = 0;
        int b;
        do {
            b = data.readUnsignedByte();
            // Bytes FF FF 10 give 255 + 255 + 16 = 526. A lone 04 gives 4.
            value += b;
        } while (b == 0xFF);
        return value;
    }
}
