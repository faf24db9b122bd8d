/*
 * Unpacks a password-protected archive from the app folder into a temporary "decr" folder. It
 * reads the ECU info file and the map data file from there into a BasketFileInfo, then deletes the
 * extracted files again. Each stage runs only if every earlier one succeeded, which errorCode
 * tracks. slaveVersion switches the password, the info file and the map file name together. The
 * caller gets the filled BasketFileInfo or null; which stage failed shows only in the log.
 */
package com.obvovel.Protocol;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.Compression.UnzipFiles;
import com.obvovel.DataClasses.BasketFileInfo;
import com.obvovel.ExtractionData.ExtractData;
import com.obvovel.ExtractionData.ExtractInfo;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.exception.ZipException;

public class ImportFile extends ProtocolLogic {


    public static BasketFileInfo importBasketFile(String importFileName, boolean slaveVersion) {
        // 0 while all is well; 2 means the unzip failed, 3 the ECU info failed, 4 the map file
        // failed.
        int errorCode = 0;
        String confidentialsstring;
        if (slaveVersion)
        {
            confidentialsstring = "SLAVE_ZIP_PASSWORD_PLACEHOLDER";
        }
        else
        {
            confidentialsstring = "ZIP_PASSWORD_PLACEHOLDER";
        }

        String destinationFolder = UtilsBasic.getAppPathAsString() + "decr" + File.separator;
        File destinationFolderAsFile = new File(destinationFolder);
        String zipFile = UtilsBasic.getAppPathAsString() + importFileName;

        // Created when missing; files already in it stay until the cleanup at the end removes
        // them.
        if (!destinationFolderAsFile.exists()) {
            destinationFolderAsFile.mkdir();
        }
        boolean successful = true;
        try {
            UnzipFiles.unzipFiles(zipFile, destinationFolder, confidentialsstring);
            try {
                // Waits half a second after unzipping, before the extracted files are read.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (ZipException e) {
            UtilsBasic.myLogI("importFile:",
                    " ERROR:>" + zipFile + "<  " +
                            e.toString());
            errorCode = 2;
        }

        if (errorCode == 0) {
            UtilsBasic.myLogI("importFile", " File Unzip OK");
        } else {
            UtilsBasic.myLogI("importFile", "ERROR File Import NOT OK");

        }
        BasketFileInfo mBasketFileInfo = new BasketFileInfo();

        if (errorCode == 0) {
            try {
                UtilsBasic.myLogI("importFile",  "Extracting ecuInfo");
                String etInfoFileName;
                if (slaveVersion)
                {
                    etInfoFileName = destinationFolder + UtilsBasic.etInfo2FileName;
                }
                else
                {
                    etInfoFileName = destinationFolder + UtilsBasic.etInfoFileName;
                }
                // The info file is read from the decr folder, under the slave or normal file name
                // that UtilsBasic holds.
                ExtractInfo mExtractInfo = new ExtractInfo(etInfoFileName);
                mBasketFileInfo.ecuInfo = mExtractInfo.extractEcuInfo();
            } catch (IOException e) {
                UtilsBasic.myLogI("importFile", ">" + e.toString() + "<");
                UtilsBasic.myLogI("importFile", "ERROR Extract ecuInfo unsuccessful");
                errorCode = 3;
            }
        }

        if (errorCode == 0) {
            try {

                UtilsBasic.myLogI("importFile", "Extracting MapFile");

                String mapFileName;
                if (slaveVersion)
                {
                    mapFileName = "EcuMap.ivi";
                }
                else
                {
                    mapFileName = "fileTuned.ivi";
                }
                String fileName = destinationFolder +mapFileName;

                int importID;
                // ExtractData gets 240 when KWP communication is active and 179 otherwise.
                if (mainDataManager.useKWPCommunication){
                    importID = 240;
                } else {
                    importID = 179;
                }

                ExtractData mExtractData = new ExtractData(fileName, importID);
                mBasketFileInfo.dataList = mExtractData.dataList;
            } catch (IOException e) {
                UtilsBasic.myLogI("importFile", ">" + e.toString() + "<");
                UtilsBasic.myLogI("importFile", "Extract MapFile unsuccessful");
                errorCode = 4;
            }
        }
        // Only zero counts as success; the specific code goes no further than the log lines above.
        successful = errorCode == 0;


        // Drops the trailing separator so deleteFile gets the folder itself. Cleanup runs whether
        // or not the import succeeded.
        String folder2Delete = destinationFolder.substring(0, destinationFolder.length() - 1);
        deleteFile(folder2Delete);


        return successful ? mBasketFileInfo : null;

    }

    /**
     * Deletes the direct children one level deep, without recursing, then the path itself.
     * importBasketFile ignores the boolean result.
     */
    private static boolean deleteFile(String path) {
        File fileToDelete = new File(path);
        if (fileToDelete.isDirectory()) {
            String[] list = fileToDelete.list();
            for (int i = 0; i < list.length; i++) {
                File file = new File(fileToDelete, list[i]);
                file.delete();
            }
        }
        //a directory is only removed once it is empty
        return fileToDelete.delete();
    }

}
