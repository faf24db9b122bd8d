/*
 * Describes one outgoing request: the bytes to send, routing ids, and transport settings such as
 * repetition count and read timing. Each constructor sets the fields it takes and fills the rest
 * from the defaults below, so the constructor used decides values such as waitMSUntilEchoStarts
 * and resetElmCanId. adaptCommMsgSettings then overwrites the read timing in place and returns the
 * same object for chaining. The hex helpers render the buffer as spaced text, which hasEqualMsg
 * uses to compare requests.
 */
package com.obvovel.communication;

import android.util.Log;

public class CommMessage {
    public byte ecuID;
    public byte[] buffer;
    public byte protID;
    public int msgID;
    public byte commProt;
    public int commTag;
    public boolean isMultiframe;
    public String senderCanIDForMultiFrameMB;
    public String receiverCanIDForMultiFrameMB;
    public int requiredNumberOfRepetitions;
    public int timeoutForUSBBulkTransfer;
    /**
     * 500 from the constructors that take protID, ecuID and commProt; the single-buffer and CAN-id
     * constructors leave it at 0.
     */
    public int               waitMSUntilEchoStarts;
    public int delayBetweenReadingChunks;
    public int maxTimeToReadMessage;
    public int minTimeToWaitForMessageToStart;
    public static final String DEFAULT_RESET_ELM_CAN_ID = "333";
    /**
     * DEFAULT_RESET_ELM_CAN_ID from most constructors, the given value from the ten-argument one,
     * and null from the single-buffer and CAN-id constructors.
     */
    public String            resetElmCanId;
    /**
     * Assigned only in the ten-argument constructor, and there to false, the field's default
     * value.
     */
    public boolean waitLongerForResponse;
    public static final int DEFAULT_TIMEOUT_FOR_USB_BULK_TRANSFER = 2000;
    public static final int DEFAULT_DELAY_BETWEEN_READING_CHUNKS = 250;

    /**
     * Instance finals, not static, so every object carries its own copy of these defaults.
     */
    public final int default_maxTimeToReadMessage = 5000;
    public final int default_minTimeToWaitForMessageToStart = 1000;


    /**
     * Defaults throughout: protID and ecuID 0, commProt 54, one repetition, no CAN ids.
     */
    public CommMessage(byte[] buffer) {
        this.buffer = buffer;
        this.protID = (byte)0;
        this.msgID = 0;
        this.commTag = 0;
        this.isMultiframe = false;
        this.commProt = 54;
        this.senderCanIDForMultiFrameMB = null;
        this.receiverCanIDForMultiFrameMB = null;
        this.requiredNumberOfRepetitions = 1;
        this.timeoutForUSBBulkTransfer = DEFAULT_TIMEOUT_FOR_USB_BULK_TRANSFER;
        this.delayBetweenReadingChunks = DEFAULT_DELAY_BETWEEN_READING_CHUNKS;
        this.maxTimeToReadMessage = default_maxTimeToReadMessage;
        this.minTimeToWaitForMessageToStart = default_minTimeToWaitForMessageToStart;
    }


    public CommMessage(byte[] buffer, int protID, int ecuID, int msgID, int commTag, int commProt) {
        this.buffer = buffer;
        // Ints are narrowed by a cast that keeps the low eight bits, so 300 is stored as 44 and
        // 200 as -56.
        this.protID = (byte)protID;
        this.msgID = msgID;
        this.ecuID = (byte)ecuID;
        this.commTag = commTag;
        this.isMultiframe = false;
        this.waitMSUntilEchoStarts = 500;
        this.commProt = (byte)commProt;
        this.requiredNumberOfRepetitions = 1;
        this.timeoutForUSBBulkTransfer = DEFAULT_TIMEOUT_FOR_USB_BULK_TRANSFER;
        this.delayBetweenReadingChunks = DEFAULT_DELAY_BETWEEN_READING_CHUNKS;
        this.maxTimeToReadMessage = default_maxTimeToReadMessage;
        this.minTimeToWaitForMessageToStart = default_minTimeToWaitForMessageToStart;
        this.resetElmCanId = DEFAULT_RESET_ELM_CAN_ID;
    }

    /**
     * Same as the six-argument constructor, with the repetition count given.
     */
    public CommMessage(byte[] buffer, int protID, int ecuID, int msgID, int commTag, int requiredNumberOfRepetitions, int commProt) {
        this.buffer = buffer;
        this.protID = (byte)protID;
        this.msgID = msgID;
        this.ecuID = (byte)ecuID;
        this.commTag = commTag;
        this.commProt = (byte)commProt;
        this.requiredNumberOfRepetitions = requiredNumberOfRepetitions;
        this.timeoutForUSBBulkTransfer = DEFAULT_TIMEOUT_FOR_USB_BULK_TRANSFER;
        this.delayBetweenReadingChunks = DEFAULT_DELAY_BETWEEN_READING_CHUNKS;
        this.maxTimeToReadMessage = default_maxTimeToReadMessage;
        this.minTimeToWaitForMessageToStart = default_minTimeToWaitForMessageToStart;
        this.isMultiframe = false;
        this.waitMSUntilEchoStarts = 500;
        this.resetElmCanId = DEFAULT_RESET_ELM_CAN_ID;
    }

    /**
     * Also takes timeoutForUSBBulkTransfer and delayBetweenReadingChunks in place of the defaults.
     */
    public CommMessage(byte[] buffer, int protID, int ecuID, int msgID, int commTag, int requiredNumberOfRepetitions,
                       int timeoutForUSBBulkTransfer, int delayBetweenReadingChunks, int commProt) {
        this.buffer = buffer;
        this.protID = (byte)protID;
        this.msgID = msgID;
        this.ecuID = (byte)ecuID;
        this.commProt = (byte)commProt;
        this.commTag = commTag;
        this.requiredNumberOfRepetitions = requiredNumberOfRepetitions;
        this.timeoutForUSBBulkTransfer = timeoutForUSBBulkTransfer;
        this.delayBetweenReadingChunks = delayBetweenReadingChunks;
        this.maxTimeToReadMessage = default_maxTimeToReadMessage;
        this.minTimeToWaitForMessageToStart = default_minTimeToWaitForMessageToStart;
        this.isMultiframe = false;
        this.waitMSUntilEchoStarts = 500;
        this.resetElmCanId = DEFAULT_RESET_ELM_CAN_ID;
    }



    /**
     * The only constructor that takes resetElmCanId; the value is stored as given, null included.
     */
    public CommMessage(byte[] buffer, int protID, int ecuID, int msgID, int commTag, int requiredNumberOfRepetitions,
                       int timeoutForUSBBulkTransfer, int delayBetweenReadingChunks, String resetElmCanId, int commProt ) {
        this.buffer = buffer;
        this.protID = (byte)protID;
        this.msgID = msgID;
        this.ecuID = (byte)ecuID;
        this.commTag = commTag;
        this.commProt = (byte)commProt;
        this.requiredNumberOfRepetitions = requiredNumberOfRepetitions;
        this.timeoutForUSBBulkTransfer = timeoutForUSBBulkTransfer;
        this.delayBetweenReadingChunks = delayBetweenReadingChunks;
        this.maxTimeToReadMessage = default_maxTimeToReadMessage;
        this.minTimeToWaitForMessageToStart = default_minTimeToWaitForMessageToStart;
        this.isMultiframe = false;
        this.waitMSUntilEchoStarts = 500;
        this.resetElmCanId = resetElmCanId;
        this.waitLongerForResponse = false;
    }


    /**
     * Fixes protID to 4 and commProt to 60 and leaves ecuID at 0; isMultiframe stays false even
     * with CAN ids given, until adaptCommMsgSettings sets it.
     */
    public CommMessage(byte[] buffer,
                       int msgID,
                       int commTag,
                       String senderCanIDForMultiFrameMB,
                       String receiverCanIDForMultiFrameMB) {
        this.buffer = buffer;
        this.protID = 4;
        this.msgID = msgID;
        this.commTag = commTag;

        this.isMultiframe = false;
        this.commProt = 60;
        this.senderCanIDForMultiFrameMB = senderCanIDForMultiFrameMB;
        this.receiverCanIDForMultiFrameMB = receiverCanIDForMultiFrameMB;
        this.requiredNumberOfRepetitions = 1;
        this.timeoutForUSBBulkTransfer = DEFAULT_TIMEOUT_FOR_USB_BULK_TRANSFER;
        this.delayBetweenReadingChunks = DEFAULT_DELAY_BETWEEN_READING_CHUNKS;
        this.maxTimeToReadMessage = default_maxTimeToReadMessage;
        this.minTimeToWaitForMessageToStart = default_minTimeToWaitForMessageToStart;
    }



    /**
     * Overwrites five settings on this object and returns it, so a call can follow a constructor
     * directly; the other fields keep their values.
     */
    public CommMessage adaptCommMsgSettings(int delayBetweenReadingChunks, int maxTimeToReadMessage, int minTimeToWaitForMessageToStart, int waitMSUntilEchoStarts, boolean isMultiframe){
        this.delayBetweenReadingChunks = delayBetweenReadingChunks;
        this.maxTimeToReadMessage = maxTimeToReadMessage;
        this.minTimeToWaitForMessageToStart = minTimeToWaitForMessageToStart;
        this.isMultiframe = isMultiframe;
        this.waitMSUntilEchoStarts = waitMSUntilEchoStarts;
        return this;
    }

    public void showYourself() {
        Log.i(this.getClass().getSimpleName(), "  buffer: " + toHexString(this.buffer));
        Log.i(this.getClass().getSimpleName(), "  protID: " + this.protID);
        Log.i(this.getClass().getSimpleName(), "  msgID: " + this.msgID);
        Log.i(this.getClass().getSimpleName(), "  ecuID: " + this.ecuID);
    }

    /**
     * Formats two uppercase digits per byte with one space between and none at the end, so {0x0A,
     * 0xFF} gives "0A FF"; an empty array gives "" and a null one throws NullPointerException.
     */
    public static String toHexString(byte[] bytes) {
        String hexString = "";

        for (byte b : bytes)
        {
            // The empty-string test detects the first byte, since every formatted byte is two
            // characters.
            if(hexString.equals(""))
                hexString = String.format("%02X", b);
            else
                hexString = hexString + String.format(" %02X", b);
        }
        return hexString;
    }

    public String getMessageString() {
        return CommMessage.toHexString(this.buffer);
    }

    /**
     * Compares only the buffer contents, through their hex text; ids, tags and settings are
     * ignored.
     */
    public boolean hasEqualMsg(CommMessage msg) {
        if (msg == null) return false;
        return this.getMessageString().equals(msg.getMessageString());
    }
}
