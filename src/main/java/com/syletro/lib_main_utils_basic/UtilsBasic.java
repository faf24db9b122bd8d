/*
 * Writes a timestamped session log and several binary map and info files into the DIR_ET folder on
 * external storage, and lists, prunes, deletes or overwrites files there. The first instance
 * constructed becomes the static utilsBasic, and the static helpers hand their work to it, so an
 * instance must exist and init must have run before logging or file writes. init loads the
 * character variant tables and opens the main log stream. Each log line goes from myLogI through
 * logItToDebugProtocol to logItToDebugProtocolX, which adds a time stamp, rewrites the characters
 * with encodeTxtWithEcode and writes the result. Map and info streams are opened by the init*File
 * methods through prepareBOSandDOSWithFilename and closed by the matching close methods.
 */
package com.syletro.lib_main_utils_basic;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.NullOutputStream;

import com.obvovel.MainDataManager.DDummyScreen;
import com.obvovel.MainDataManager.DummyScreen;

public class UtilsBasic {

    /**
     * When true, log lines go to the pre-session stream without a flush. When false, they go to
     * the main session stream and are flushed after each line.
     */
    public boolean writeToPreSessionBool = false;
    /**
     * Remembers whether the last logged message contained "notConnected", so that repeats of it
     * are logged only once.
     */
    private static boolean lastWasNotConnected;
    public String mLogFileName;
    public String mPreLogFileName;
    /**
     * Counts every character that encodeTxtWithEcode found in dummyScreen, across all instances
     * and calls.
     */
    private static int mappedCharCount;
    private int totalCounter = 0;
    public static String etlogOldFileName;
    public static String etInfoFileName;
    public static String etInfo2FileName;
    public static String etCarlyFileName;
    public Context applicationContext = null;
    public HashMap<String, String[]> dummyScreen;
    public HashMap<String, HashMap<Integer, String>> ddummyScreen;
    /**
     * When set by init, each log line is also sent unchanged to logcat under the tag "JUST".
     */
    private boolean alsoToLogcat = false;
    /**
     * When false, encodeTxtWithEcode only prefixes ">" and leaves the text as it is.
     */
    public boolean doDecodingForTextAndOBD = true;

    public static UtilsBasic utilsBasic;

    private DataOutputStream sessionLogDOS, sessionPreLogDOS;
    private BufferedOutputStream sessionLogBOS, sessionPreLogBOS;

    public static final String DIR_ET = "Carly_ET";
    private DataOutputStream etCarlyDOS;

    private BufferedOutputStream etCarlyBOS;
    private PrintStream etInfoBOS, etInfo2BOS;

    /**
     * Global position in the seven-step variant rotation. It is reset by init and advanced by one
     * for each character encoded.
     */
    private static int variantCounter;

    public UtilsBasic() {
        if (alsoToLogcat) Log.i(getClass().getSimpleName(), "-> " + Thread.currentThread().getStackTrace()[2].getMethodName());
        // bereitet singleton version vor
        if (utilsBasic == null) {
            // Only the first instance is kept. Later instances work on their own fields, but the
            // static helpers keep using this one.
            utilsBasic = this;
        }
    }

    public static synchronized void logItToDebugProtocol(String txt) {
        // Messages logged before any instance exists are dropped here rather than failing.
        if (utilsBasic != null) utilsBasic.logItToDebugProtocolX(txt);

    }

    public static void myLogIHeaderSTART(String tag, String string) {
        String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); // ex. 2004-06-08 19:06:43
        myLogI("ETLOG-" + tag, "------START---------: " + currentDateandTime);
        // The second line has an empty tag, so it reaches the log as " #> " followed by the text.
        myLogI("", string);
    }

    public static void myLogIHeaderEND(String string) {
        String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); // ex. 2004-06-08 19:06:43
        myLogI("ETLOG-", "------END---------: " + currentDateandTime);
        myLogI("", string);
    }

    /**
     * Logs a run of messages that contain "notConnected" only once. For example, three such
     * messages in a row produce one line, and any other message clears the flag so the next
     * "notConnected" is logged again. The text passed to the log is never empty, because " #> " is
     * always added.
     */
    public static synchronized void myLogI(String tag, String txt) {
        if (txt.contains("notConnected")) {
            if (lastWasNotConnected == false) {
                logItToDebugProtocol(tag + " #> " + txt);
                lastWasNotConnected = true;
            }
        } else {
            logItToDebugProtocol(tag + " #> " + txt);
            lastWasNotConnected = false;
        }

    }

    public static void writeLineToETCarly(byte[] line) {
        utilsBasic.writeToETCarly(line);
    }

        public static void writeToETCarlyWithFlush(byte[] line){
        // The flush argument makes no difference in practice, because writeToETCarlyOptionalFlush
        // flushes after every write.
        utilsBasic.writeToETCarlyOptionalFlush(line,true);
    }

    public static void writeETLineToETInfo(byte[] line) {
        utilsBasic.writeToETInfoCarly(line);
    }

    public static void writeETLineToETInfo2(byte[] line) {
        utilsBasic.writeToETInfo2Carly(line);
    }

    public static void closeMapFile() {
        utilsBasic.closeETCarly();
    }

    public static void closeETInfoFile() {
        utilsBasic.closeETInfo();
    }

    public static void closeETInfo2File() {
        utilsBasic.closeETInfo2();
    }

    /**
     * Must run before any logging. The main log name comes out as prelogname + "_yyyyMMdd_HHmmss"
     * + ".txt". Because of that date format, sorting names with the same prefix alphabetically
     * also sorts them by time, which the pruning methods depend on.
     */
    public void init(String prelogname, boolean alsoToLogcat, Context applicationContext) {
        initDummyScreen(); // der Restzeichensatz
        initDDummyScreen(); // der Restzeichensatz
        // Restarts the variant rotation at index 0 for this session.
        this.variantCounter = 0;

        this.alsoToLogcat = alsoToLogcat;
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        String dateStr = sdf.format(new Date());
        mLogFileName = prelogname + dateStr + ".txt";

        // Only the main log stream is opened here. The pre-log stream is set only when
        // prepareBOSandDOSWithFilename is called with mPreLogFileName.
        mPreLogFileName = "pre" + mLogFileName;

        etCarlyFileName = "EcuMap.ivi";
        etInfoFileName = "EcuInfo.ivi";
        etInfo2FileName = "EcuInfo2.ivi";
        etlogOldFileName = "Log_ETForBMWx";
        this.applicationContext = applicationContext;
        // If external storage is not available, prepareBOSandDOSWithFilename returns early and the
        // session streams stay unset.
        initLogFiles();
    }

    private void closeETCarly() {
        try {
            etCarlyBOS.flush();
            etCarlyBOS.close();
        } catch (Exception e) {
        }
    }

    private void closeETInfo() {
        try {
            etInfoBOS.flush();
            etInfoBOS.close();
        } catch (Exception e) {
        }
    }

    private void closeETInfo2() {

        try {
            etInfo2BOS.flush();
            etInfo2BOS.close();
        } catch (Exception e) {

        }
    }

    /**
     * Any exception is swallowed, including one from a null stream, so callers can pass streams
     * that were never opened.
     */
    private void closeBOS(BufferedOutputStream bos) {
        try {
            bos.flush();
            bos.close();
        } catch (Exception e) {
        }
    }

    private void initLogFiles() {
        prepareBOSandDOSWithFilename(mLogFileName);
    }

    public static void initInfoFile() {
        utilsBasic.prepareBOSandDOSWithFilename(etInfoFileName);
    }

    public static void initInfo2File() {
        utilsBasic.prepareBOSandDOSWithFilename(etInfo2FileName);
    }

    public static void initMapFile() {
        utilsBasic.prepareBOSandDOSWithFilename(etCarlyFileName);
    }

    public static void writeAndroidDeviceAndVersionToLog() {
        int api = Build.VERSION.SDK_INT;

        myLogI("Device", String.format(">%s< >%s< >%s< VERSION: %d", Build.MANUFACTURER, Build.PRODUCT, Build.MODEL, api));

    }

    /**
     * Returns the names, in ascending alphabetical order, of the files in DIR_ET whose names start
     * with commonFileName.
     */
    public static ArrayList getSortedListOfAllFiles(final String commonFileName) {
        File file = getDirectoryFromExternalStorage();
        File[] keepNames = file.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith(commonFileName);
            }
        });

        ArrayList<String> liste = new ArrayList<String>();
        for (int i = 0; i < keepNames.length; i++) {
            liste.add(keepNames[i].getName());
        }
        Collections.sort(liste);
        return liste;
    }

    /**
     * Despite its name, this keeps only the files strictly smaller than minSize. A file whose size
     * is exactly minSize is not listed. Each file checked is logged with its verdict.
     */
    public static ArrayList getSortedListOfFilesNotLargerThan(final String commonFileName, long minSize) {
        File file = getDirectoryFromExternalStorage();
        File[] keepNames = file.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith(commonFileName);
            }
        });

        ArrayList<String> liste = new ArrayList<String>();
        for (int i = 0; i < keepNames.length; i++) {
            long size = keepNames[i].length();
            String name = keepNames[i].getName();
            boolean destroy = size < minSize;
            myLogI("getSortedListOfFilesNotLargerThan  ", String.format("delete=%s file=%s minsize=%d filesize=%d", destroy == true ? "Y " : "No", name, minSize, size));
            if (destroy) {
                liste.add(name);
            }
        }
        Collections.sort(liste);
        return liste;
    }


    /**
     * Deletes the oldest files that are smaller than minSize and keeps the last keep names in sort
     * order. For example, with five small files and keep=2, indices 0 to 2 are deleted and 3 and 4
     * are kept. If keep is at least the count, nothing is deleted.
     */
    public void deleteAllOldFilesStartingWithAndSmallerThan(String commonFileName, int keep, long minSize) {
        myLogI("deleteAllOldFilesStartingWithAndSmallerThan  ", String.format("delete=%s maxNumberOfFilesToKeep=%d minSize=%d", commonFileName, keep, minSize));
        ArrayList<String> liste = getSortedListOfFilesNotLargerThan(commonFileName, minSize);
        int size = liste.size();
        for (int i = 0; i < size; i++) {
            String name = liste.get(i);
            if (i < size - keep) {
                myLogI("deleteAllOldFilesStartingWithAndSmallerThan  ", name);
                getFileFromExternalStorage(DIR_ET, name).delete();
            } else {
                myLogI("keep ", name);
            }
        }
    }

    /**
     * Same pruning as above but regardless of size. The list is ascending, so the first size-keep
     * names are removed.
     */
    public void deleteALlOldFilesStartingWith(String commonFileName, int keep) {

        ArrayList<String> liste = getSortedListOfAllFiles(commonFileName);
        int size = liste.size();
        for (int i = 0; i < size; i++) {
            String name = liste.get(i);
            if (i < size - keep) {
                myLogI("delete  ", name);
                getFileFromExternalStorage(DIR_ET, name).delete();
            } else {
                myLogI("keep ", name);
            }
        }
    }

    public void deleteInfoFiles() {
        try {
            File file = getFileFromExternalStorage(DIR_ET, etInfoFileName);
            if (file != null) file.delete();
            File file2 = getFileFromExternalStorage(DIR_ET, etInfo2FileName);
            if (file2 != null) file2.delete();
        } catch (Exception e) {
            myLogI("deleteInfoFiles Exception: " + e.toString(), "");
        }
    }

    public void deleteMapFile() {
        deleteFileX(etCarlyFileName);
    }

    public void deleteETlogOldFileLoop1() {
        deleteFileX(etlogOldFileName+ "1");
    }
    public void deleteETlogOldFile() {
        deleteFileX(etlogOldFileName);
    }

    public void deleteFileX(String filename) {
        try {
            File file = getFileFromExternalStorage(DIR_ET, filename);
            file.delete();
        } catch (Exception e) {
            myLogI("deleteInfoFiles Exception: " + e.toString(), "");
        }
    }

    /**
     * Replaces the map file with random bytes of the same length. For example, if the old length
     * is 600, the loop writes two 256-byte blocks (512 bytes) and then 88 single bytes. The file
     * must be deleted and reopened first, because initMapFile truncates the file and resets the
     * map stream.
     */
    public void deleteOldMapAndCreateDummyMAPFile() {

        File file = getFileFromExternalStorage(DIR_ET, etCarlyFileName);
        long fileLength = file.length();
        file.delete();

        int howManyLongLines = (int) (fileLength / 256);
        byte[] randomBlock = new byte[256];

        initMapFile();
        Random rand = new Random();
        int deleted = 0;

        for (long i = 0; i < howManyLongLines; i++) {
            for (int j = 0; j < 256; j++) {
                // nextInt(255) gives 0 to 254, so every value lies between -127 and 127.
                int tag = rand.nextInt(255) - 127;
                randomBlock[j] = (byte) (tag);
            }
            writeLineToETCarly(randomBlock);
            deleted = deleted + 256;
        }

        // The leftover bytes are written one at a time, so the new file is as long as the old one.
        byte[] randomByte = new byte[1];

        for (long i = deleted; i < fileLength; i++) {
            randomByte[0] = (byte) (rand.nextInt(255) - 127);
            writeLineToETCarly(randomByte);
        }
        closeMapFile();
    }

    /**
     * Requires the shared instance. The info streams are PrintStreams and are closed directly. The
     * other streams go through closeBOS, which tolerates ones that were never opened.
     */
    public static void closeFiles() {
        utilsBasic.closeBOS(utilsBasic.etCarlyBOS);
        if (utilsBasic.etInfoBOS != null) utilsBasic.etInfoBOS.close();
        if (utilsBasic.etInfo2BOS != null) utilsBasic.etInfo2BOS.close();
        utilsBasic.closeBOS(utilsBasic.sessionLogBOS);
        utilsBasic.closeBOS(utilsBasic.sessionPreLogBOS);
    }

    /**
     * Writes two 240-byte lines holding the values 0 to 239 through the length-checked writer,
     * then closes the map stream.
     */
    private void testWrite() {
        byte[] testLine = new byte[240];
        for (int i = 0; i < 240; i++) {
            testLine[i] = (byte) i;
        }
        writeToETCarlyOld(testLine);
        writeToETCarlyOld(testLine);
        closeBOS(etCarlyBOS);
    }

    public static String getAPPDir() {
        return Environment.getExternalStorageDirectory().toString() + "/" + DIR_ET + "/";
    }

    /**
     * Accepts only lines of exactly 240 bytes. Lines of any other length are logged and not
     * written.
     */
    private void writeToETCarlyOld(byte[] etCarlyLine) {
        try {
            if (etCarlyLine == null) {
                // A null line writes a marker text into the map file instead of data.
                etCarlyDOS.writeBytes("ERROR etCarlyLine = null");
            } else {
                int len = etCarlyLine.length;
                if (len != 240) {
                    myLogI("writeToETCarlyOld", String.format(" ERROR len=%d != 240, all lines have to be 240 long", len));

                } else {
                    etCarlyDOS.write(etCarlyLine, 0, 240);
                }
            }
        } catch (IOException e) {
            myLogI("IOException: " + e.toString(), "");
        }
    }

    private void writeToETCarly(byte[] etCarlyLine) {
        writeToETCarlyOptionalFlush(etCarlyLine,false);
    }

        /**
         * Writes the whole array and flushes each time, whatever the flush argument says.
         */
        private void writeToETCarlyOptionalFlush(byte[] etCarlyLine,boolean flush) {
        try {
            if (etCarlyLine == null) {
                etCarlyDOS.writeBytes("ERROR etCarlyLine = null");
            } else {
                int len = etCarlyLine.length;
                etCarlyDOS.write(etCarlyLine, 0, len);
                etCarlyDOS.flush();

            }
        } catch (IOException e) {
            myLogI("IOException: " + e.toString(), "");
        }
    }

    private void writeToETInfoCarly(byte[] etInfoData) {
        try {
            IOUtils.write(etInfoData, etInfoBOS);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void writeToETInfo2Carly(byte[] etInfoData) {

        try {
            IOUtils.write(etInfoData, etInfo2BOS);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void markUnimplementedInLog(String iuid, String text) {
        myLogI(String.format("--------------------\n--------------------\n--------------------\nUNIMPLEMENTED: %s: %s\n--------------------\n--------------------\n--------------------", iuid, text), "");
    }

    // ##### zentrale Funktion fuer alle Events
    private synchronized void logItToDebugProtocolX(String txt) {
        String txtToI;
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat(" mm-ss-SSS");
        String dateStr = sdf.format(new Date());
        int lastChar = txt.charAt(txt.length() - 1);
        if ((byte) lastChar == 13) {
            txtToI = txt + dateStr;
        } else {
            txtToI = txt + dateStr + "\n";
        }

        String txtToI_verschl = encodeTxtWithEcode(txtToI);

        try {
            if (writeToPreSessionBool == false) {
                sessionLogDOS.write(txtToI_verschl.getBytes());
                sessionLogDOS.flush();

            } else {
                // Pre-session lines are not flushed, so they stay in the buffer until the stream
                // is flushed or closed.
                sessionPreLogDOS.write(txtToI_verschl.getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        if (alsoToLogcat) {
            // Logcat receives the text before encoding.
            Log.i("JUST", txtToI);
        }

    }

    /**
     * Replaces each character that has an entry in dummyScreen with one of that entry's seven
     * variants. The variant is chosen by a rotating index that starts at variantCounter modulo 7.
     * For example, if variantCounter is 9, the first character uses variant 2, the next variant 3,
     * and so on up to 6 and then back to 0. Characters without an entry are copied unchanged.
     */
    public String encodeTxtWithEcode(String txtToI) {

        synchronized (this) {
            if (!doDecodingForTextAndOBD) return ">" + txtToI;

            // each character is replaced by one of 7 rotating variants from dummyScreen
            int variantIndex = variantCounter % 7;

            int length = txtToI.length();
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < length; i = i + 1) {

                char character = txtToI.charAt(i);

                String zeichen = String.format("%c", character);

                String encoded;

                // Every carriage return becomes "#" before the lookup.
                if (zeichen.equals("\r")) {

                    zeichen = "#";
                }
                if (zeichen.equals("\n")) {

                    // A newline in the last position is kept as the line ending. Newlines anywhere
                    // else become "#".
                    if (i < length - 1) {
                        zeichen = "#";
                    }
                }

                if (null != dummyScreen.get(zeichen)) {
                    String[] variants = dummyScreen.get(zeichen);
                    mappedCharCount++;
                    try {
                        encoded = variants[variantIndex];
                    } catch (NullPointerException e) {
                        encoded = "2";
                        try {
                            encoded = dummyScreen.get("x")[variantIndex];
                        } catch (Exception c) {
                            encoded = "1";
                        } catch (Throwable u) {
                        }
                    } catch (Throwable t) {
                        // If an entry has fewer than seven variants, indexing past its end lands
                        // here. The variant of the same index from the "y" entry is used instead,
                        // and the character "3" if that also fails.
                        encoded = "4";
                        try {
                            encoded = dummyScreen.get("y")[variantIndex];
                        } catch (Exception e) {
                            encoded = "3";
                        } catch (Throwable h) {
                        }
                    }
                } else {
                    // Characters without an entry are copied unchanged.
                    encoded = String.format("%c", zeichen.charAt(0));
                }
                sb.append(encoded);

                // Both the static counter and the local index advance for every character,
                // including unmapped ones. variantIndex wraps from 6 back to 0.
                variantCounter++;
                variantIndex++;
                if (variantIndex > 6) variantIndex = 0;
            }

            return new String(sb);

        }
    }

    /**
     * Opens filename in DIR_ET, replacing any existing contents, and stores the streams in the
     * fields chosen by comparing filename with the five stored names. A name that matches none of
     * them gets streams that are not stored anywhere. When storage is not mounted, the method
     * returns before anything is assigned.
     */
    public void prepareBOSandDOSWithFilename(String filename) {
        if (checkSDCard() == false) return;
        BufferedOutputStream bos = null;
        DataOutputStream dos = null;

        try {
            File fileDir = getFileFromExternalStorage(DIR_ET, filename);
            File fileDir2 = fileDir.getParentFile();
            fileDir2.mkdirs();
            if (!fileDir.exists()) {
                fileDir.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(fileDir);
            bos = new BufferedOutputStream(fos);
            dos = new DataOutputStream(bos);
        } catch (IOException e) {
            e.printStackTrace();
            // a file that cannot be opened takes the writes without keeping them
            bos = new BufferedOutputStream(NullOutputStream.INSTANCE);
            dos = new DataOutputStream(bos);
        }
        if (filename.equals(etCarlyFileName)) {
            etCarlyBOS = bos;
            etCarlyDOS = dos;

        } else if (filename.equals(etInfoFileName)) {
            // The info files are wrapped in PrintStreams, so their DataOutputStream is not used.
            etInfoBOS = new PrintStream(bos);
        } else if (filename.equals(etInfo2FileName)) {
            etInfo2BOS = new PrintStream(bos);

        } else if (filename.equals(mLogFileName)) {
            sessionLogBOS = bos;
            sessionLogDOS = dos;
        } else if (filename.equals(mPreLogFileName)) {
            sessionPreLogBOS = bos;
            sessionPreLogDOS = dos;
        }
    }// end create BOS

    public static boolean kennfeldFileExists() {
        boolean re = false;
        try {
            File f = getFileFromExternalStorage(DIR_ET, etCarlyFileName);
            re = f.exists();
        } catch(Exception e){e.printStackTrace(); }
        return re;
    }

    /**
     * Builds the path only. Unlike getFileFromExternalStorage, it does not create the folder.
     */
    public static File createFileOnExternalStorage(String filename) {
        String root = Environment.getExternalStorageDirectory().toString();
        File appdir = new File(root, DIR_ET);
        File appFile = new File(appdir, filename);
        return appFile;
    }

    public static String getAppPathAsString() {
        return Environment.getExternalStorageDirectory().toString() + File.separator + DIR_ET + File.separator;
    }

    /**
     * Creates the folder as a side effect, so callers can create or write the returned file
     * straight away.
     */
    private static File getFileFromExternalStorage(String path, String filename) {
        String root = Environment.getExternalStorageDirectory().toString();
        File appdir = new File(root, path);
        appdir.mkdirs();
        File appFile = new File(appdir, filename);
        return appFile;
    }

    private static File getDirectoryFromExternalStorage() {
        String root = Environment.getExternalStorageDirectory().toString();
        File appdir = new File(root, DIR_ET);
        appdir.mkdirs();
        return appdir;
    }

    public void initDummyScreen() {
        dummyScreen = new DummyScreen().allElements;

    }

    public void initDDummyScreen() {

        ddummyScreen = new DDummyScreen().allElements;

    }

    /**
     * Deletes every entry in DIR_ET except those whose names begin with either of the two log
     * prefixes tested below. Nothing happens if the folder is missing.
     */
    public void deleteAllFilesInETFolderExceptTheLogs() {
        String root = Environment.getExternalStorageDirectory().toString();
        File appdir = new File(root, DIR_ET);

        if (appdir.isDirectory() == true) {
            String[] inhalt = appdir.list();
            for (int i = 0; i < inhalt.length; i++) {
                if (inhalt[i].startsWith("preLog_ETForBMW") == true || inhalt[i].startsWith("Log_ETForBMW") == true) {

                } else {
                    File file = new File(appdir, inhalt[i]);
                    file.delete();
                }

            }

        }
    }

    /**
     * Turns each byte into two uppercase hex digits, separated by spaces. For example, {0x0A, -1}
     * gives "0A FF", because a negative byte is shown as its unsigned value. An empty array gives
     * "".
     */
    public static String toHexString(byte[] byteArray) {
        String str = "";

        for (byte w : byteArray) {
            if (str.equals("")) {
                str = String.format("%02X", w);
            } else {
                str = str + String.format(" %02X", w);
            }
        }
        return str;
    }

    /**
     * Returns true when storage is mounted, including read-only. Returns false for the five
     * unusable states listed, and true for any other state.
     */
    public Boolean checkSDCard() {
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return true;
        } else if (state.equals(Environment.MEDIA_NOFS)) {
            return false;
        } else if (state.equals(Environment.MEDIA_REMOVED)) {
            return false;
        } else if (state.equals(Environment.MEDIA_SHARED)) {
            return false;
        } else if (state.equals(Environment.MEDIA_UNMOUNTABLE)) {
            return false;
        } else if (state.equals(Environment.MEDIA_UNMOUNTED)) {
            return false;
        }
        return true;
    }
}
