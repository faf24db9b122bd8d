/*
 * Polls a voltage value once a second on a background thread while the static flag
 * weDoVoltageReading is true, and publishes the latest reading in the volatile static voltage.
 * Each cycle sends a request through the USB interface singleton taken at construction and decodes
 * only 8-byte answers whose byte 3 is not 0x7F.
 */
package com.obvovel.Protocol;

import com.obvovel.communication.CommAnswer;
import com.obvovel.communication.CommMessage;
import com.obvovel.communication.InterUSB;

public class ReadVoltage implements Runnable {


    /**
     * The flag must be true before the thread starts, or run returns at once; clearing it stops
     * the loop after the current cycle.
     */
    public static volatile Boolean weDoVoltageReading = false;
    /**
     * The tag is incremented after each request, so successive messages carry new tags.
     */
    public static int commTag = 1;
    public static int requiredNumberOfRepetitionForIDMsgToBeSent = 1;
    InterUSB inter;
    private static double voltage_multiplicator=0.002456;

    public static volatile double voltage = 0.0;

    public ReadVoltage() {
        inter = InterUSB.getSingleton();
    }

    @Override
    public void run() {
        while (weDoVoltageReading) {

            try {

                // The sleep comes before each request, so the first reading arrives after about a
                // second.
                Thread.sleep(1000);

                int identTag = 0x38e;
                int edcTag = 0x35;
                CommMessage commMessage = ProtocolLogic.createCommMessageUSB(0x12, identTag, commTag++, requiredNumberOfRepetitionForIDMsgToBeSent, edcTag);
                CommAnswer tmpCommAnswer = inter.getResponseToCommMessage(commMessage);

                byte[] dest = null;
                if (tmpCommAnswer != null) {
                    dest = tmpCommAnswer.buffer;
                    tmpCommAnswer.getFullBufferAsString();
                }

                // Answers of any other length leave voltage at its previous value.
                if (dest != null && dest.length == 8) {

                    int voltageLocal = 0;

                    boolean localError = false;
                    int firstChar = dest[3] & 0xFF;

                    // 0x7F marks a negative response
                    if (firstChar == 0x7F) {
                        localError = true;
                    }

                    if (!localError) {
                        // Bytes 5 and 6 are a big-endian raw value (byte 7 is the checksum), as in
                        // ReadInfo.readVoltage. For example, 0x12 0x34 gives 4660, and 4660 *
                        // 0.002456 is about 11.45 V.
                        voltageLocal = (dest[5] & 0xFF) * 0x100 + (dest[6] & 0xFF);
                        voltage = voltageLocal*voltage_multiplicator;
                    }
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
