/*
 * Runs fixed scripts of diagnostic requests against one ECU over the USB interface. Each public
 * script method first picks the interface from mainDataManager.appMode, returning null at once for
 * the Bluetooth modes, and stores it in the shared static inter. It then logs its caller and sends
 * its messages in a set order through createCommMessageUSB and inter.getResponseToCommMessage.
 * Four of the scripts begin by sending request 0xCD once and storing any matching variant in
 * workableECU.identifiedVariant. Every path returns null, so callers see the identification only
 * through that field; test_1 is the entry that builds an ECU and runs test_1_resetMessage.
 */
package com.obvovel.Protocol;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.DataClasses.ECU;
import com.obvovel.DataClasses.ECUVariant;
import com.obvovel.DataClasses.WorkableECU;
import com.obvovel.MainDataManager.MainDataManager;
import com.obvovel.communication.CommAnswer;
import com.obvovel.communication.CommMessage;
import com.obvovel.communication.InterBase;
import com.obvovel.communication.InterUSB;

/**
 * Message building, answer parsing, variant lookup and the end-of-readout dialog are called
 * unqualified from static methods, so they are static members inherited through WriteMap.
 */
public class Test_1 extends  WriteMap {

	/**
	 * Shared by every script method and reassigned at the start of each USB-mode call; for an
	 * appMode that matches no switch case it keeps whatever an earlier call stored.
	 */
	public static InterBase inter;
	/**
	 * Read once when the class initialises, so it holds the manager instance present at that
	 * moment.
	 */
	public static MainDataManager mainDataManager = MainDataManager.mainDataManager;

	/**
	 * Passed as the third argument of every createCommMessageUSB call here.
	 */
	public static int commTag =				0x00;
	/**
	 * Fourth argument of every createCommMessageUSB call except the 3038 request in
	 * test_1_Close_Open, which passes 10 in its place.
	 */
	public static int requiredNumberOfRepetitionForIDMsgToBeSent=		1;
	public static int numberOfTotalStepsForProgressDialog= 1080;

	public Test_1() {
		super ();
	}

	/**
	 * Builds an ECU for the engine at byte 0x12, which is the same value every script here passes
	 * as the first message argument; the scripts use that literal rather than reading it from
	 * workableECU.
	 */
	public static void test_1() {

		WorkableECU ecu = new WorkableECU (new ECU("Engine", (byte)0x12, null));

		// app modes 10 and 12 communicate over USB
		if (mainDataManager.appMode == DiagConstants.MODE_USB ||
		mainDataManager.appMode == DiagConstants.MODE_USB_SIMULATION) {
			// 0x35 arrives as progressDialog and is forwarded unchanged to every
			// createCommMessageUSB call in the script.
			test_1_resetMessage(ecu, 0x35);
		}

	}

	/**
	 * Sends one ELM probe string and then request 0xCD, logging the probe reply; unlike the other
	 * scripts it never parses the answer or sets identifiedVariant.
	 */
	public static ECUVariant test_1USBMode(WorkableECU workableECU, int progressDialog) {
		// Only the four listed modes are handled; any other mode skips both cases and continues
		// with the current value of inter.
		switch (mainDataManager.appMode) {
			case DiagConstants.MODE_BLUETOOTH:
			case DiagConstants.MODE_BLUETOOTH_SIMULATION:
				return null;

			case DiagConstants.MODE_USB_SIMULATION:
			case DiagConstants.MODE_USB:
				inter = InterUSB.getSingleton();
				break;
		}
		// Here the received-message counter is reset only for demo simulation users; the other
		// scripts reset it on every USB-mode call.
		if (mainDataManager.isDemoSimUser() == true) inter.setReceivedMessageCounter(0);

		// Stack element 0 is getStackTrace and element 1 is this method, so index 2 logs the name
		// of the method that called this script.
		UtilsBasic.myLogI ("ReadInfo.readInfoUSBMode", Thread.currentThread().getStackTrace() [2].getMethodName());
		UtilsBasic.myLogI ("readInfoUSBMode USB", "readInfoUSBMode identified NONE");

		CommMessage tmpCommMessage;  CommAnswer tmpCommAnswer;


		int msgID = 0xCD;
		tmpCommMessage = createCommMessageUSB(0x12, msgID, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		// With a bound of 1 the body runs exactly once; raising the bound repeats the probe and
		// the 0xCD request together.
		for (int attempt = 0; attempt < 1; attempt++) {
			UtilsBasic.myLogI ("ReadInfo", "identifyECUVariant CANT find DS3: tmpCommAnswer == null msgID="+Integer.toString (msgID));

			// The probe string depends on whether connectionStatus equals "CAN", and this reads
			// the manager through MainDataManager.mainDataManager rather than the cached field.
			if (MainDataManager.mainDataManager.connectionStatus.equals("CAN")) {
				tmpCommMessage = createCommMessageELM("81 00 00 01 82");
				tmpCommAnswer = inter.getResponseToCommMessage(tmpCommMessage);
				UtilsBasic.myLogI("TEST_1", "sending message " + "81 00 00 01 82");
				// The ternary lets a missing reply be logged as null instead of throwing on
				// getAnswerString_BMW.
				UtilsBasic.myLogI("TEST_1", "reply " + (tmpCommAnswer == null ? null : tmpCommAnswer.getAnswerString_BMW()));
			} else {
				tmpCommMessage = createCommMessageELM("81 00 00 00 81");
				tmpCommAnswer = inter.getResponseToCommMessage(tmpCommMessage);
				UtilsBasic.myLogI("TEST_1", "sending message " + "81 00 00 00 81");
				UtilsBasic.myLogI("TEST_1", "reply " + (tmpCommAnswer == null ? null : tmpCommAnswer.getAnswerString_BMW()));
			}
			// Rebuilds the 0xCD USB message so it is sent after the ELM probe that replaced
			// tmpCommMessage.
			tmpCommMessage = createCommMessageUSB(0x12, msgID, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
			tmpCommAnswer=inter.getResponseToCommMessage(tmpCommMessage);
		}

		showEndOfReadOutOnDialogFragment();
		return null;
	}

	/**
	 * Identifies the variant, sends a fixed run of requests, then closes the map file before the
	 * end-of-readout dialog.
	 */
	public static ECUVariant test_1_Close_Open(WorkableECU workableECU, int progressDialog) {
		switch (mainDataManager.appMode) {
			case DiagConstants.MODE_BLUETOOTH:
			case DiagConstants.MODE_BLUETOOTH_SIMULATION:
				return null;

			case DiagConstants.MODE_USB_SIMULATION:
			case DiagConstants.MODE_USB:
				inter = InterUSB.getSingleton();
				break;
		}
		// Reset before the first send, so the counter counts only this script's answers.
		inter.setReceivedMessageCounter(0);

		UtilsBasic.myLogI("ReadInfo.readInfoUSBMode", Thread.currentThread().getStackTrace()[2].getMethodName());
		UtilsBasic.myLogI("readInfoUSBMode USB", "readInfoUSBMode identified NONE");

		CommMessage tmpCommMessage;
		CommAnswer tmpCommAnswer;


		int msgID = 0xCD;
		tmpCommMessage = createCommMessageUSB(0x12, msgID, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		for (int attempt = 0; attempt < 1; attempt++) {
			// A null answer skips parsing and is only logged; the script still goes on to send the
			// fixed requests below.
			tmpCommAnswer = inter.getResponseToCommMessage(tmpCommMessage);

			if (tmpCommAnswer != null) {
				// Both indexes come from the same answer, and getECUVariantInNew needs the pair to
				// find a variant.
				String varIndex = extractVariantenIndexFromDS3CommAnswerUSB(tmpCommAnswer);
				String diagIndex = extractDiagIndexFromDS3CommAnswerUSB(tmpCommAnswer);
				ECUVariant newVariant = getECUVariantInNew(varIndex, diagIndex);

				// identifiedVariant is changed only on a match, so a failed lookup leaves any
				// earlier value in workableECU.
				if (newVariant != null) {
					UtilsBasic.myLogI("ReadInfo", "identifyECUVariant identified DS3: " + newVariant.name + " msgID=" + Integer.toString(msgID));
					workableECU.identifiedVariant = newVariant;
				} else {
					UtilsBasic.myLogI("ReadInfo", "identifyECUVariant CANT find DS3: varI=" + varIndex + " diI=" + diagIndex + " msgID=" + Integer.toString(msgID));
				}
			} else {
				UtilsBasic.myLogI("ReadInfo", "identifyECUVariant CANT find DS3: tmpCommAnswer == null msgID=" + Integer.toString(msgID));
			}
		}

		// Requests go out in order 900, 3032, 3037, 906, 3034, 3038, 3034, 900, 3032, each waiting
		// for its answer before the next is built.
		tmpCommMessage = createCommMessageUSB(0x12, 900, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer=inter.getResponseToCommMessage(tmpCommMessage);

		tmpCommMessage = createCommMessageUSB(0x12, 3032, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer=inter.getResponseToCommMessage(tmpCommMessage);

		tmpCommMessage = createCommMessageUSB(0x12, 3037, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer=inter.getResponseToCommMessage(tmpCommMessage);

		tmpCommMessage = createCommMessageUSB(0x12, 906, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer=inter.getResponseToCommMessage(tmpCommMessage);



		 tmpCommMessage = createCommMessageUSB(0x12, 3034, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		 tmpCommAnswer=inter.getResponseToCommMessage(tmpCommMessage);

		 // Passes 10 where the other calls pass requiredNumberOfRepetitionForIDMsgToBeSent, which
		 // is 1.
		 tmpCommMessage = createCommMessageUSB(0x12, 3038, commTag, 10, progressDialog);
		 tmpCommAnswer=inter.getResponseToCommMessage(tmpCommMessage);
		 
		tmpCommMessage = createCommMessageUSB(0x12, 3034, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer=inter.getResponseToCommMessage(tmpCommMessage);

		tmpCommMessage = createCommMessageUSB(0x12, 900, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer=inter.getResponseToCommMessage(tmpCommMessage);

		tmpCommMessage = createCommMessageUSB(0x12, 3032, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer=inter.getResponseToCommMessage(tmpCommMessage);


		 // Runs after the last request, so the map file stays open for the whole sequence.
		 UtilsBasic.closeMapFile();

		showEndOfReadOutOnDialogFragment();
		return null;
	}

	/**
	 * After identification it sends 900 once and then 3032 in a long loop.
	 */
	public static ECUVariant test_1_270(WorkableECU workableECU, int progressDialog) {
		switch (mainDataManager.appMode) {
			case DiagConstants.MODE_BLUETOOTH:
			case DiagConstants.MODE_BLUETOOTH_SIMULATION:
				return null;

			case DiagConstants.MODE_USB_SIMULATION:
			case DiagConstants.MODE_USB:
				inter = InterUSB.getSingleton();
				break;
		}
		inter.setReceivedMessageCounter(0);

		UtilsBasic.myLogI ("ReadInfo.readInfoUSBMode", Thread.currentThread().getStackTrace() [2].getMethodName());
		UtilsBasic.myLogI ("readInfoUSBMode USB", "readInfoUSBMode identified NONE");

		CommMessage tmpCommMessage;  CommAnswer tmpCommAnswer;

		int msgID = 0xCD;
		tmpCommMessage = createCommMessageUSB(0x12, msgID, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		for (int attempt = 0; attempt < 1; attempt++) {
			tmpCommAnswer=inter.getResponseToCommMessage(tmpCommMessage);

			if (tmpCommAnswer != null) {
				String varIndex = extractVariantenIndexFromDS3CommAnswerUSB(tmpCommAnswer);
				String diagIndex = extractDiagIndexFromDS3CommAnswerUSB(tmpCommAnswer);
				ECUVariant newVariant = getECUVariantInNew(varIndex, diagIndex);

				if (newVariant != null) {
					UtilsBasic.myLogI ("ReadInfo", "identifyECUVariant identified DS3: " + newVariant.name+" msgID="+Integer.toString (msgID));
					workableECU.identifiedVariant = newVariant;
				}
				else {
					UtilsBasic.myLogI ("ReadInfo", "identifyECUVariant CANT find DS3: varI="+varIndex+" diI="+diagIndex+" msgID="+Integer.toString (msgID));
				}
			}
			else {
				UtilsBasic.myLogI ("ReadInfo", "identifyECUVariant CANT find DS3: tmpCommAnswer == null msgID="+Integer.toString (msgID));
			}
		}


		tmpCommMessage = createCommMessageUSB(0x12, 900, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer=inter.getResponseToCommMessage(tmpCommMessage);
		UtilsBasic.myLogI ("ReadInfo", "Test starts");

		// The loop sends 16400 separate 3032 requests, each built anew and each waiting on
		// getResponseToCommMessage, so the run time grows with the reply time of every request.
		for (int i = 0; i < 16400; i++) {
			tmpCommMessage = createCommMessageUSB(0x12, 3032, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
			tmpCommAnswer=inter.getResponseToCommMessage(tmpCommMessage);
		}

		showEndOfReadOutOnDialogFragment();
		return null;
	}

	/**
	 * After identification it sends 900, 3032, 3039 and 3032 in that order, one answer awaited per
	 * request.
	 */
	public static ECUVariant test_1_31_05(WorkableECU workableECU, int progressDialog) {
		switch (mainDataManager.appMode) {
			case DiagConstants.MODE_BLUETOOTH:
			case DiagConstants.MODE_BLUETOOTH_SIMULATION:
				return null;

			case DiagConstants.MODE_USB_SIMULATION:
			case DiagConstants.MODE_USB:
				inter = InterUSB.getSingleton();
				break;
		}
		inter.setReceivedMessageCounter(0);

		UtilsBasic.myLogI("ReadInfo.readInfoUSBMode", Thread.currentThread().getStackTrace()[2].getMethodName());
		UtilsBasic.myLogI("readInfoUSBMode USB", "readInfoUSBMode identified NONE");

		CommMessage tmpCommMessage;
		CommAnswer tmpCommAnswer;

		int msgID = 0xCD;
		tmpCommMessage = createCommMessageUSB(0x12, msgID, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		for (int attempt = 0; attempt < 1; attempt++) {
			tmpCommAnswer = inter.getResponseToCommMessage(tmpCommMessage);

			if (tmpCommAnswer != null) {
				String varIndex = extractVariantenIndexFromDS3CommAnswerUSB(tmpCommAnswer);
				String diagIndex = extractDiagIndexFromDS3CommAnswerUSB(tmpCommAnswer);
				ECUVariant newVariant = getECUVariantInNew(varIndex, diagIndex);

				if (newVariant != null) {
					UtilsBasic.myLogI("ReadInfo", "identifyECUVariant identified DS3: " + newVariant.name + " msgID=" + Integer.toString(msgID));
					workableECU.identifiedVariant = newVariant;
				} else {
					UtilsBasic.myLogI("ReadInfo", "identifyECUVariant CANT find DS3: varI=" + varIndex + " diI=" + diagIndex + " msgID=" + Integer.toString(msgID));
				}
			} else {
				UtilsBasic.myLogI("ReadInfo", "identifyECUVariant CANT find DS3: tmpCommAnswer == null msgID=" + Integer.toString(msgID));
			}
		}


		tmpCommMessage = createCommMessageUSB(0x12, 900, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer = inter.getResponseToCommMessage(tmpCommMessage);



		UtilsBasic.myLogI("ReadInfo", "Test starts");
		tmpCommMessage = createCommMessageUSB(0x12, 3032, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer = inter.getResponseToCommMessage(tmpCommMessage);


		UtilsBasic.myLogI("ReadInfo", "Test starts");
		// 3039 sits between two 3032 requests, so the second 3032 answer follows whatever 3039
		// did.
		tmpCommMessage = createCommMessageUSB(0x12, 3039, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer = inter.getResponseToCommMessage(tmpCommMessage);

		UtilsBasic.myLogI("ReadInfo", "Test starts");
		tmpCommMessage = createCommMessageUSB(0x12, 3032, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer = inter.getResponseToCommMessage(tmpCommMessage);

		showEndOfReadOutOnDialogFragment();
		return null;
	}


	/**
	 * After identification it sends 900, 3032 and 253, then ends with the end-of-readout dialog.
	 */
	public static ECUVariant test_1_resetMessage(WorkableECU workableECU, int progressDialog) {
		switch (mainDataManager.appMode) {
			case DiagConstants.MODE_BLUETOOTH:
			case DiagConstants.MODE_BLUETOOTH_SIMULATION:
				return null;

			case DiagConstants.MODE_USB_SIMULATION:
			case DiagConstants.MODE_USB:
				inter = InterUSB.getSingleton();
				break;
		}
		inter.setReceivedMessageCounter(0);

		UtilsBasic.myLogI("ReadInfo.readInfoUSBMode", Thread.currentThread().getStackTrace()[2].getMethodName());
		UtilsBasic.myLogI("readInfoUSBMode USB", "readInfoUSBMode identified NONE");

		CommMessage tmpCommMessage;
		CommAnswer tmpCommAnswer;


		int msgID = 0xCD;
		tmpCommMessage = createCommMessageUSB(0x12, msgID, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		for (int attempt = 0; attempt < 1; attempt++) {
			tmpCommAnswer = inter.getResponseToCommMessage(tmpCommMessage);

			if (tmpCommAnswer != null) {
				String varIndex = extractVariantenIndexFromDS3CommAnswerUSB(tmpCommAnswer);
				String diagIndex = extractDiagIndexFromDS3CommAnswerUSB(tmpCommAnswer);
				ECUVariant newVariant = getECUVariantInNew(varIndex, diagIndex);

				if (newVariant != null) {
					UtilsBasic.myLogI("ReadInfo", "identifyECUVariant identified DS3: " + newVariant.name + " msgID=" + Integer.toString(msgID));
					workableECU.identifiedVariant = newVariant;
				} else {
					UtilsBasic.myLogI("ReadInfo", "identifyECUVariant CANT find DS3: varI=" + varIndex + " diI=" + diagIndex + " msgID=" + Integer.toString(msgID));
				}
			} else {
				UtilsBasic.myLogI("ReadInfo", "identifyECUVariant CANT find DS3: tmpCommAnswer == null msgID=" + Integer.toString(msgID));
			}
		}


		tmpCommMessage = createCommMessageUSB(0x12, 900, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer = inter.getResponseToCommMessage(tmpCommMessage);



		UtilsBasic.myLogI("ReadInfo", "Test starts");
		tmpCommMessage = createCommMessageUSB(0x12, 3032, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer = inter.getResponseToCommMessage(tmpCommMessage);


		UtilsBasic.myLogI("ReadInfo", "Test starts");
		// 253 is the last request this script sends and waits on.
		tmpCommMessage = createCommMessageUSB(0x12, 253, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, progressDialog);
		tmpCommAnswer = inter.getResponseToCommMessage(tmpCommMessage);

		// message 251 is only built, not sent
		UtilsBasic.myLogI("ReadInfo", "Test starts");
		// Uses the seven-argument overload, which takes the bytes 0x25 and 1 ahead of
		// progressDialog.
		tmpCommMessage = createCommMessageUSB(0x12, 251, commTag, requiredNumberOfRepetitionForIDMsgToBeSent, (byte) 0x25, (byte) 1, progressDialog);

		showEndOfReadOutOnDialogFragment();
		return null;
	}


}
