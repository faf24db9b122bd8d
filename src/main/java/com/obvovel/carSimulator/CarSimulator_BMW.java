package com.obvovel.carSimulator;

import com.syletro.lib_main_utils_basic.UtilsBasic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the car in simulation mode (appMode 10): one BMW E87 118d with an EDC16C35 engine
 * control unit (DME reference 08 0058 001E, D50M47A). The fixed answers of its identification
 * requests lie in allElements, keyed by the service bytes of the request; the answers of memory
 * reads, erasing and transfers come from its simulated flash, which keeps what was written to it.
 */
public class CarSimulator_BMW extends CarSimulator {

    public static final String CHASSIS_NUMBER = "WBAUC31070VD12345";
    public static final String HW_NUMBER = "0281012754";
    public static final String SW_NUMBER = "1037383736";
    public static final String UPGRADE_SW = "12345678";
    public static final long FLASH_START = 0x0C0000;
    public static final int FLASH_SIZE = 0x03E000;

    /** The car's map area; it survives new simulator instances, as a car's flash does. */
    public static final byte[] flash = initialFlash();
    /** The data of each transfer (service 36) received since the last erase, in order. */
    public static final List<byte[]> writtenLines = new ArrayList<>();

    private final int processStage;
    private long readAddress = -1;
    private int readLength = 0;
    private long writeAddress = -1;

    public CarSimulator_BMW(int processStage) {
        this.processStage = processStage;
        // identification 1A 80: diagnosis index at frame bytes 13-14, variant index at 15-16,
        // build date (BCD) at 17-20
        allElements.put("1A 80", frame(hex("5A 80 00 00 00 00 00 00 00 00 00 1E 00 58 20 05 04 12 00 00")));
        allElements.put("3E", frame(hex("7E")));
        allElements.put("1A 92", frame(concat(hex("5A 92"), HW_NUMBER.getBytes())));
        allElements.put("1A 94", frame(concat(hex("5A 94"), SW_NUMBER.getBytes())));
        allElements.put("1A 8B", frame(concat(hex("5A 8B"), "120405".getBytes())));
        allElements.put("1A 99", frame(concat(hex("5A 99"), "150311".getBytes())));
        allElements.put("1A 89", frame(concat(hex("5A 89"), "0130".getBytes())));
        allElements.put("1A 86", frame(extendedIdentification(), true));
        // voltage 0x140A * 0.002456 = 12.6 V
        allElements.put("2C 10 00 93", frame(hex("6C 10 14 0A")));
        // two stored faults
        allElements.put("18 02 FF FF", frame(hex("58 02 41 23 24 45 67 24")));
        // programming: session, routines, download, exit, reset
        allElements.put("10 85", frame(hex("50 85")));
        allElements.put("22 25 06", frame(hex("62 25 06 00")));
        allElements.put("31 07", frame(hex("71 07")));
        allElements.put("31 08", frame(hex("71 08")));
        allElements.put("31 0A", frame(hex("71 0A")));
        allElements.put("31 09", frame(hex("71 09")));
        allElements.put("11 01", frame(hex("51 01")));
        UtilsBasic.myLogI(getClass().getSimpleName(), " stage " + processStage);
    }

    /**
     * Answers the request of the key that getResponseFromCar forms ("sssscc-<request hex>"): only
     * the first read of a request (cc = 00) gets an answer; null when the car has none.
     */
    @Override
    public String getResponseForMsg(String msg) {
        int dash = msg.indexOf('-');
        if (dash < 0 || !msg.substring(dash - 2, dash).equals("00")) return null;
        byte[] service = serviceBytes(hex(msg.substring(dash + 1)));
        if (service.length == 0) return null;
        switch (service[0]) {
            case 0x2C:
                if (service.length == 8 && (service[1] & 0xFF) == 0xF0) return defineRead(service);
                break;
            case 0x21:
                return read();
            case 0x31:
                if (service.length > 1 && service[1] == 0x02) return erase();
                break;
            case 0x34:
                writeAddress = FLASH_START;
                return frame(hex("74 00"));
            case 0x36:
                return transfer(Arrays.copyOfRange(service, 1, service.length));
            case 0x37:
                writeAddress = -1;
                return frame(hex("77"));
            default:
                break;
        }
        String key = UtilsBasic.toHexString(service.length > 2 && service[0] == 0x31 ? Arrays.copyOf(service, 2) : service);
        String answer = allElements.get(key);
        return answer != null ? answer : negative(service[0], 0x11);
    }

    private String defineRead(byte[] service) {
        int length = service[4] & 0xFF;
        long address = ((service[5] & 0xFFL) << 16) | ((service[6] & 0xFFL) << 8) | (service[7] & 0xFFL);
        if (address < FLASH_START || address + length > FLASH_START + FLASH_SIZE) {
            readAddress = -1;
            return negative(0x2C, 0x31);
        }
        readAddress = address;
        readLength = length;
        return frame(hex("6C F0"));
    }

    private String read() {
        if (readAddress < 0) return negative(0x21, 0x31);
        int offset = (int) (readAddress - FLASH_START);
        return frame(concat(hex("61 F0"), Arrays.copyOfRange(flash, offset, offset + readLength)));
    }

    private String erase() {
        Arrays.fill(flash, (byte) 0xFF);
        writtenLines.clear();
        return frame(hex("71 02"));
    }

    private String transfer(byte[] data) {
        int offset = (int) (writeAddress - FLASH_START);
        if (writeAddress < 0 || offset + data.length > FLASH_SIZE) return negative(0x36, 0x71);
        System.arraycopy(data, 0, flash, offset, data.length);
        writeAddress += data.length;
        writtenLines.add(data);
        return frame(hex("76"));
    }

    /** 1A 86: upgrade software at frame bytes 20-23, chassis number at 57-66 and 7-13. */
    private static byte[] extendedIdentification() {
        byte[] payload = new byte[63];
        payload[0] = 0x5A;
        payload[1] = (byte) 0x86;
        System.arraycopy(CHASSIS_NUMBER.getBytes(), 10, payload, 3, 7);
        System.arraycopy(hex(UPGRADE_SW), 0, payload, 16, 4);
        System.arraycopy(CHASSIS_NUMBER.getBytes(), 0, payload, 53, 10);
        return payload;
    }

    private static byte[] initialFlash() {
        byte[] bytes = new byte[FLASH_SIZE];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7 + (i >> 8));
        return bytes;
    }

    /** The service bytes of a KWP request: after format, target and source (and length byte). */
    private static byte[] serviceBytes(byte[] request) {
        if (request.length < 4) return new byte[0];
        int length = request[0] & 0x3F;
        int start = 3;
        if (length == 0) {
            length = request[3] & 0xFF;
            start = 4;
        }
        if (start + length > request.length) return new byte[0];
        return Arrays.copyOfRange(request, start, start + length);
    }

    private static String negative(int service, int code) {
        return frame(new byte[]{0x7F, (byte) service, (byte) code});
    }

    private static String frame(byte[] payload) {
        return frame(payload, payload.length > 63);
    }

    /** An answer to the tester: format, F1, 12, [length,] payload and checksum, as hex text. */
    private static String frame(byte[] payload, boolean withLengthByte) {
        byte[] header = withLengthByte ? new byte[]{(byte) 0x80, (byte) 0xF1, 0x12, (byte) payload.length}
                : new byte[]{(byte) (0x80 | payload.length), (byte) 0xF1, 0x12};
        byte[] answer = concat(concat(header, payload), new byte[1]);
        int sum = 0;
        for (int i = 0; i < answer.length - 1; i++) sum += answer[i];
        answer[answer.length - 1] = (byte) sum;
        return UtilsBasic.toHexString(answer);
    }

    private static byte[] hex(String text) {
        String digits = text.replace(" ", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}
