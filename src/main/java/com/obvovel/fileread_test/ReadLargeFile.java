/*
 * Reads one text-encoded record from output.txt in the external storage directory through a
 * read-only memory map. A record at a start index holds four hex characters giving its length,
 * followed by that many bytes, each written as two hex characters in a three-character slot; the
 * decoded bytes are returned as a UTF-8 string. readFile maps a whole file and decodes it with the
 * platform default charset.
 */
package com.obvovel.fileread_test;

import android.os.Environment;

import com.syletro.lib_main_utils_basic.UtilsBasic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

public class ReadLargeFile {

    /**
     * Upper bound on the number of bytes mapped, so a record lying beyond it cannot be read.
     */
    private static int count = 104857600;

    public static String readFaultWithStartIndex(int startIndex) {

        // Any failure, such as a missing file, a non-hex character or an index past the mapping,
        // is caught below and leaves this default text as the result.
        String errorString = "unknown DTC fault";
        RandomAccessFile raf = null;
        try {
            String SD_CARD = Environment.getExternalStorageDirectory().getAbsolutePath();
            String inputFileLocation = SD_CARD + "/" + "output.txt";
            raf = new RandomAccessFile(inputFileLocation, "r");
            // At most count bytes are mapped, read-only, so the file stays as it is.
            MappedByteBuffer buffer = raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, Math.min(count, raf.length()));


            byte[] dst = new byte[4];
            // startIndex counts three-character slots, so a startIndex of 10 begins at byte 30.
            int index = startIndex * 3;

            byte byte1 = buffer.get(index);
            byte byte2 = buffer.get(index + 1);
            // The length's four hex digits sit at offsets 0, 1, 3 and 4, with offset 2 skipped;
            // "00 1A" gives "001A", a record length of 26.
            byte byte4 = buffer.get(index + 3);
            byte byte5 = buffer.get(index + 4);

            dst[0] = byte1;
            dst[1] = byte2;
            dst[2] = byte4;
            dst[3] = byte5;
            String str = new String(dst, "UTF-8");
            int recordSize = Integer.parseInt(str, 16);

            // Data begins six bytes after the start, past the two slots holding the length.
            int recordStart = index + 6;
            byte[] bytes = new byte[recordSize];
            for (int x = 0; x < recordSize; x++) {
                // Byte x lies at recordStart + 3x; its two characters, for example '4' and '8',
                // parse to 0x48.
                byte resH = buffer.get(recordStart + 3 * x);
                String slice = "" + (char) resH;
                byte resL = buffer.get(recordStart + 3 * x + 1);
                slice += (char) resL;
                Integer numberVal = Integer.parseInt(slice, 16);
                byte b = (byte) (numberVal & 0xff);
                bytes[x] = b;
            }
            String strBytes = new String(bytes, "UTF-8");
            errorString = strBytes;
            UtilsBasic.myLogI("TEST ", "Reading from Memory Mapped File is completed");
        } catch (Exception e) {
        } finally {
            // closeQuietly also copes with raf still being null when opening the file failed.
            IOUtils.closeQuietly(raf);
        }
        return errorString;
    }
    private static String readFile(File file) throws IOException {

        FileInputStream fis = new FileInputStream(file);
        try {
            FileChannel fc = fis.getChannel();
            // The whole file is mapped, so its size must fit into a single mapped buffer.
            MappedByteBuffer buffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            return Charset.defaultCharset().decode(buffer).toString();
        } finally {
            fis.close();
        }
    }
}
