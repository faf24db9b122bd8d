/*
 * Derives a key string from a file in the app directory. Each byte, read as unsigned, is
 * multiplied by a weight that cycles through 2, 1, 7, 1, 3, 5, 4 by position, and the sum is
 * returned after "00_". A missing or unreadable file gives "00_0".
 */
package com.obvovel.Util;

import com.syletro.lib_main_utils_basic.UtilsBasic;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class VerificationKey {

	public static String computeVKey( String fileName, boolean ignoreRNN ) {
		String filePath = UtilsBasic.getAppPathAsString() + File.separator+fileName;
		File file = new File(filePath);
		byte[] fileContent = null;
		// Exceptions leave fileContent null and the sum at 0; Errors are rethrown.
		try {
			fileContent = FileUtils.readFileToByteArray(file);
		} catch (Exception e) {
			
		} catch (Throwable t) {
			throw t;
		}
		long sum = 0;
		if( fileContent != null ) {
			long index = 0;
			for( byte b : fileContent ) {
				int factor;
				int inByte = (int) b;
				//Setze auf unsigned
				inByte = inByte & 0xFF;
				switch( (int) ( index % 7 ) ) {
					case 0 :
						factor = 2;
						break;
					case 1 :
						factor = 1;
						break;
					case 2 :
						factor = 7;
						break;
					case 3 :
						factor = 1;
						break;
					case 4 :
						factor = 3;
						break;
					case 5 :
						factor = 5;
						break;
					case 6 :
						factor = 4;
						break;
					default :
						factor = 0;
				}
				// Example: bytes 0x01 and 0xFF give 1*2 + 255*1 = 257, so the result is "00_257";
				// the eighth byte starts the cycle again with weight 2.
				sum += ( inByte * factor );
				index++;
			}
		}

		return "00_" + Long.toString(sum);
	}
}
