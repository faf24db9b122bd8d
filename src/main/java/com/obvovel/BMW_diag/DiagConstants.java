/*
 * Holds the process-wide car-make selection and the numeric and string constants used around it.
 * The make lives in one static field that the is-make predicates and the two name lookups all
 * read. Call setCurrentCarMake before any name or file-name lookup; until then the field is -1,
 * and those lookups return their UNKNOWN defaults. makeLocalizedStringForCurrentCarMake and
 * getFileNameForCurrentCarMake both build on the name lookups, so changing the make changes
 * placeholder text and file names together. getNameOfConstant maps an int back to a constant's
 * field name by reflection over a class loaded by name.
 */
package com.obvovel.BMW_diag;

import com.syletro.lib_main_utils_basic.UtilsBasic;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class DiagConstants {

	/**
	 * Only doLC is final; resultLC and just are plain static flags that other code can change at
	 * run time.
	 */
	public static final boolean doLC = false;
	public static boolean resultLC = true;
	public static boolean just = true;

	public static final boolean macroIsDemoVersion = true;
    public static boolean SIMULATION_MODE = false;

	/**
	 * The selected make, meant to hold one of the CAR_MAKE_ values. It starts at -1, the same as
	 * CAR_MAKE_INVALID, so every is-make predicate returns false until setCurrentCarMake runs.
	 */
	private static int automarke = -1;
	
	public static int getCurrentCarMakeConstant() {
		return automarke;
	}

	/**
	 * Stores any int without checking it against the CAR_MAKE_ constants. A value outside 0..9
	 * makes every predicate false, and both name lookups then return UNKNOWN.
	 */
	public static void setCurrentCarMake(int automarke) {
		DiagConstants.automarke = automarke;
	}

	/**
	 * Makes are numbered 0 to 9, with -1 as invalid. Both switch statements below list each of
	 * 0..9, so adding a make needs a new case in each of them and in any predicate that should
	 * cover it.
	 */
	public static final int CAR_MAKE_INVALID = -1;
	public static final int CAR_MAKE_BMW = 0;
	public static final int CAR_MAKE_MERCEDES = 1;

    public static final int CAR_MAKE_BMWBIKE = 2;
    public static final int CAR_MAKE_VW = 3;
    public static final int CAR_MAKE_AUDI = 4;
    public static final int CAR_MAKE_SEAT = 5;
    public static final int CAR_MAKE_SKODA = 6;
    public static final int CAR_MAKE_PORSCHE = 7;
	public static final int CAR_MAKE_FORD = 8;
	public static final int CAR_MAKE_OPEL = 9;

    // Launch parameter for pushStart
    public static final int carlyPushStartOrigin_carlyForMercedesFull = 0;
    public static final int carlyPushStartOrigin_carlyForMercedesLite = 1;

	public static boolean isBMW() { return automarke == CAR_MAKE_BMW; }
	public static boolean isMB() { return automarke == CAR_MAKE_MERCEDES; }
	public static boolean isVW() { return automarke == CAR_MAKE_VW; }
    public static boolean isBMWBike() { return automarke == CAR_MAKE_BMWBIKE; }

    public static boolean isAudi() { return automarke == CAR_MAKE_AUDI; }
    public static boolean isSeat() { return automarke == CAR_MAKE_SEAT; }
    public static boolean isSkoda() { return automarke == CAR_MAKE_SKODA; }

    /**
     * True when the make is any of 3, 4, 5 or 6. For example, automarke 5 fails isVW and isAudi
     * but passes isSeat, so the result is true; automarke 7 fails all four, so the result is
     * false.
     */
    public static boolean isVAGBrand() {
        return (isVW() ||
                isAudi() ||
                isSeat() ||
                isSkoda());
    }

    public static boolean isPorsche() { return automarke == CAR_MAKE_PORSCHE; }
    public static boolean isFord() { return automarke == CAR_MAKE_FORD; }
    public static boolean isOpel() { return automarke == CAR_MAKE_OPEL; }
	
	/**
	 * There is no default branch, so -1 or any unlisted value leaves s at its initial UNKNOWN.
	 */
	public static String getCurrentCarMakeName() {
		
		String s = "UNKNOWN";
		switch (automarke) {
			case CAR_MAKE_BMW: s = "BMW"; break;
			case CAR_MAKE_MERCEDES: s = "Mercedes"; break;
			case CAR_MAKE_BMWBIKE: s = "BMW-Bikes"; break;
			case CAR_MAKE_VW: s = "VW"; break;
			case CAR_MAKE_AUDI: s = "Audi"; break;
			case CAR_MAKE_SEAT: s = "Seat"; break;
			case CAR_MAKE_SKODA: s = "Skoda"; break;
			case CAR_MAKE_PORSCHE: s = "Porsche"; break;
			case CAR_MAKE_FORD: s = "Ford"; break;
			case CAR_MAKE_OPEL: s = "Opel"; break;
		}
		
		return s;
	}
	
	/**
	 * Gives the short app name for the make. It supplies the suffix in every generated file name
	 * and the text that replaces UNBRANDED_APP_NAME_SHORT. Unlisted makes yield UNKNOWN.
	 */
	public static String getCurrentAppNameShort() {
		
		String s = "UNKNOWN";
		switch (automarke) {
        case CAR_MAKE_BMW: s = "ETForBMW"; break;
        case CAR_MAKE_MERCEDES: s = "CarlyForMercedes"; break;
        case CAR_MAKE_BMWBIKE: s = "CarlyForBMWBike"; break;
        case CAR_MAKE_VW: s = "CarlyForVW"; break;
        case CAR_MAKE_AUDI: s = "CarlyForAudi"; break;
        case CAR_MAKE_SEAT: s = "CarlyForSeat"; break;
        case CAR_MAKE_SKODA: s = "CarlyForSkoda"; break;
        case CAR_MAKE_PORSCHE: s = "CarlyForPorsche"; break;
        case CAR_MAKE_FORD: s = "CarlyForFord"; break;
        case CAR_MAKE_OPEL: s = "CarlyForOpel"; break;
		}
		
		return s;
	}
	
	/**
	 * These are placeholder tokens for text resources; makeLocalizedStringForCurrentCarMake swaps
	 * them for the current make's names.
	 */
	public static final String UNBRANDED_CARMAKE_LONG = "XXX_UNBRANDED_CARMAKE_LONG_XXX";
	public static final String UNBRANDED_APP_NAME_SHORT = "XXX_UNBRANDED_APP_NAME_SHORT_XXX";
	/**
	 * Replaces every occurrence of each placeholder: first the long make name, then the short app
	 * name. A string without placeholders comes back unchanged. A null rawString throws
	 * NullPointerException at the first replace. For example, with make 0, each
	 * UNBRANDED_CARMAKE_LONG token becomes the result of getCurrentCarMakeName for case 0.
	 */
	public static String makeLocalizedStringForCurrentCarMake(String rawString) {
		
		rawString = rawString.replace(UNBRANDED_CARMAKE_LONG, getCurrentCarMakeName());
		rawString = rawString.replace(UNBRANDED_APP_NAME_SHORT, getCurrentAppNameShort());
		return rawString;
	}

	/**
	 * Builds a file name from a FILENAME_ type and the short app name. Only the session log has no
	 * extension. For example, FILENAME_ENGINELOG with no make set gives EngineLog_UNKNOWN.txt. An
	 * unlisted type is logged and returns INVALID_FILE_NAME instead of throwing.
	 */
	public static String getFileNameForCurrentCarMake(int type) {
		
		String appNameShort = getCurrentAppNameShort();
		String ret = "INVALID_FILE_NAME";
		
		switch (type) {
			case FILENAME_SESSION_LOG: ret = String.format("Log_%s", appNameShort);
				break;
			case FILENAME_ENGINELOG: ret = String.format("EngineLog_%s.txt", appNameShort);
				break;
			case FILENAME_FAULTREPORT_TXT: ret = String.format("FaultReport_%s.txt", appNameShort);
				break;
			case FILENAME_FAULTREPORT_PDF: ret = String.format("FaultReport_%s.pdf", appNameShort);
				break;
			case FILENAME_DPF_RECORD: ret = String.format("DPF_Record_%s.txt", appNameShort);
				break;
			case FILENAME_PARAMETER_INFO: ret = String.format("ParamInfo_%s.txt", appNameShort);
										  break;
			// In the stack trace, index 0 is getStackTrace and index 1 is this method, so index 2
			// names the caller that passed the unknown type.
			default: UtilsBasic.myLogI("NO FILENAME CONSTANT FOR " + type, " <<-" + Thread.currentThread().getStackTrace()[2].getMethodName()); break;
		}
		
		return ret;
	}
	
	/**
	 * These are the case labels used in getFileNameForCurrentCarMake. The values 0..5 must stay
	 * distinct for that switch to compile.
	 */
	public static final int FILENAME_SESSION_LOG = 0;
	public static final int FILENAME_ENGINELOG = 1;
	public static final int FILENAME_FAULTREPORT_TXT = 2;
	public static final int FILENAME_FAULTREPORT_PDF = 3;
	public static final int FILENAME_DPF_RECORD = 4;
	public static final int FILENAME_PARAMETER_INFO = 5;

    public static final int MAX_ALLOWED_FAULT_REPORT_CACHE = 50;

	/**
	 * BATTERY_LEVEL and MIN_AUTO_BATTERY_LEVEL_FOR_WRITING are not final, so other code can change
	 * these thresholds at run time.
	 */
	public static float BATTERY_LEVEL = 0.29f;
	public static float MIN_AUTO_BATTERY_LEVEL_FOR_WRITING = 11.0f;

	/**
	 * These values start at 101. SelectionFilterForECUsInReport_ reuses 101 and 102, so an int
	 * alone does not tell which of the two sets it came from.
	 */
	public static final int FunctionParameter_No = 101;
	public static final int FunctionParameter_Yes = 102;
	public static final int FunctionParameter_NoWithTheUsedAdapter_ButYesWithOurAdapter = 103;

	/**
	 * The response types take the consecutive values 20 to 23, distinct from the other numeric
	 * groups in this class.
	 */
	public static final int RESPONSE_TYPE_NO_RESPONSE = 20;
	public static final int RESPONSE_TYPE_VALID_RESPONSE = 21;
	public static final int RESPONSE_TYPE_INVALID_RESPONSE = 22;
	public static final int RESPONSE_TYPE_UNDEFINED_RESPONSE = 23;

	/**
	 * Scans the declared fields of the class loaded by name and keeps only static final ones. It
	 * returns the name of the last Integer-valued field whose value equals value. It returns NO
	 * NAME if nothing matches or the class cannot be loaded. Fields with equal values shadow each
	 * other here, and getDeclaredFields does not promise an order, so duplicates can give either
	 * name.
	 */
	public static String getNameOfConstant(int value) {

		String result = "NO NAME";

		try {
			Class<?> c = Class.forName("com.iViNi.BMW_diag.Constants");
			Field[] fields = c.getDeclaredFields();

			for (Field f : fields) {
				if (Modifier.isStatic(f.getModifiers()) == true
						&& Modifier.isFinal(f.getModifiers()) == true) {
					// Saves the field's accessibility flag so it can be restored after each pass
					// while private constants are read.
					boolean wasAccessible = f.isAccessible();
					f.setAccessible(true);
					Object currConstantObj = null;
					try {
						// The receiver is null because only static fields reach this point.
						currConstantObj = f.get(null);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					// Primitive int fields come back boxed as java.lang.Integer. Strings and other
					// types fail the type test below and are skipped.
					String currentClass = currConstantObj.getClass().getName();
					String cstName = f.getName();

					if (currentClass.equals("java.lang.Integer") && ((Integer) currConstantObj).intValue() == value) {
						// There is no break, so a later matching field overwrites an earlier
						// match.
						result = cstName;
					}

					f.setAccessible(wasAccessible);
				}
		}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return result;
	}

    /**
     * The adapter states run from 0 to 2. Adapter_Version_Current is the only non-final value in
     * this group.
     */
    public final static int Adapter_Not_Connected = 0;
    public final static int Adapter_Connected_Normal = 1;
    public final static int Adapter_Connected_Bootloader = 2;
    public static int Adapter_Version_Current = 16;

    /**
     * The ELM speed levels run from 0 to 2, from slow to fast.
     */
    public final static int ELMCommunicationSpeed_slow = 0;
    public final static int ELMCommunicationSpeed_normal = 1;
    public final static int ELMCommunicationSpeed_fast  = 2;

    /**
     * The ECU origin codes take the values 70 to 72.
     */
    public static final int ECU_ORIGIN_BASE_FAHRZEUG = 70;
    public static final int ECU_ORIGIN_UNEXPECTED_BUT_FOUND_ID = 71;
    public static final int ECU_ORIGIN_UNEXPECTED_UNAVAILABLE = 72;

    /**
     * The connectivity info codes run from 200 to 207, with the last value as the unknown case.
     */
    public static final int ConnectivityInfo_DS2Modell_BT = 200;
    public static final int ConnectivityInfo_DS3Modell_KWP_UBT = 201;
    public static final int ConnectivityInfo_DS3Modell_KWP_NUBT = 202;
    public static final int ConnectivityInfo_DS3Modell_CAN_UBT = 203;
    public static final int ConnectivityInfo_DS3Modell_CAN_NUBT = 204;
    public static final int ConnectivityInfo_FModell_UBT = 205;
    public static final int ConnectivityInfo_FModell_NUBT = 206;
    public static final int ConnectivityInfo_Unknown = 207;

    public static final int ECU_SELECTION_FOR_DIAG_FULL = 0;
    public static final int ECU_SELECTION_FOR_DIAG_SELECT = 1;

    /**
     * The communication type codes run from 0 to 3 and are separate from the model codes below,
     * which also start near 0.
     */
    public static final int COMMUNICATION_TYPE_211_FOR_212_MB = 0;
    public static final int COMMUNICATION_TYPE_212_FOR_212_VAR_1A_MB = 1;
    public static final int COMMUNICATION_TYPE_212_FOR_212_VAR_22_MB = 2;
    public static final int COMMUNICATION_TYPE_212_FOR_211_VAR_22_MB = 3;

    public static final int UNDEFINED_MODEL_MB = 0;

    // Models

    public static final int OLD_MODEL_210_MB = 3;
    public static final int OLD_MODEL_211_MB = 1;
    public static final int NEW_MODEL_212_MB = 2;

    // Communication Speeds

    public static final int COMMUNICATION_SPEED_NORMAL = -1;
    public static final int COMMUNICATION_SPEED_INDIVIDUAL_DEFAULT = 50;

    public static final int COMMUNICATION_SPEED_SLOW = -2;

    // Fault code prefix types
    public static final int FC_IS_PREFIXED_TYPE_NO_PREFIX_MB = 0;
    public static final int FC_IS_PREFIXED_TYPE_ALL_PREFIX_MB = 1;
    public static final int FC_IS_PREFIXED_TYPE_ONLY2B_PREFIX_MB = 2;
    public static final int FC_IS_PREFIXED_TYPE_ONLY3B_PREFIX_MB = 3;

    public static final int FAULT_TYPE_211_IS_CODE_MB = 0;
    public static final int FAULT_TYPE_211_IS_EVENT_MB = 1;

    // DPF types
    public static final int DPF_TYPE_1 = 1;
    public static final int DPF_TYPE_2 = 2;

    // Communication modes
    public static final int MODE_USB_SIMULATION = 10;
    public static final int MODE_BLUETOOTH = 11;
    public static final int MODE_USB = 12;
    public static final int MODE_BLUETOOTH_SIMULATION = 13;
    public static final int MODE_NONE_SELECTED = 14;

    public final static int CONNECTION_TYPE_UNKNOWN = 0; // e.g. not connected yet
    public final static int CONNECTION_TYPE_CABLE = 1;
    public final static int CONNECTION_TYPE_BT1_KWP = 2;
    public final static int CONNECTION_TYPE_BT1_CAN = 3;

    public final static int CONNECTION_TYPE_BT2_KWP = 4;
    public final static int CONNECTION_TYPE_BT2_CAN = 5;

    /**
     * Unit systems start at 1, not 0.
     */
    public final static int UNITS_METRIC = 1;
    public final static int UNITS_IMPERIAL = 2;

    //CBS Units
    public final static int CBS_UNITS_PERCENT = 0;
    public final static int CBS_UNITS_x10KM = 1;
    public final static int CBS_UNITS_DAYS = 2;
    public final static int CBS_UNITS_KM = 3;

    /**
     * Intro screen keys are compared as strings, so each value must stay unique among these
     * constants.
     */
    public final static String INTRO_SCREEN_HOME = "HOME";
    public final static String INTRO_SCREEN_DIAGNOSTICS = "DIAG";
    public final static String INTRO_SCREEN_DIAGNOSTICS_CONSUMABLES = "DIAG_CONSUMABLES";
    public final static String INTRO_SCREEN_BATTERYRESET = "BATTERYRESET";
    public final static String INTRO_SCREEN_LICENSES = "LICENSES";
    public final static String INTRO_SCREEN_SERVICERESET = "SERVICERESET";
    public final static String INTRO_SCREEN_DPF = "DPF";
    public final static String INTRO_SCREEN_IDRIVE = "IDRIVE";

    public final static String INTRO_SCREEN_COCKPIT = "COCKPIT";
    public final static String INTRO_SCREEN_MANUALS = "MANUALS";
    public final static String INTRO_SCREEN_DGARAGE = "DGARAGE";
    public final static String INTRO_SCREEN_PARAMETER = "PARAMETER";
    public final static String INTRO_SCREEN_CODING = "CODING";

    public final static String INTRO_SCREEN_ADAPTER = "ADAPTER";
    public final static String INTRO_SCREEN_SUPPORT = "SUPPORT";
    public final static String INTRO_SCREEN_FULLVERSION = "FULLVERSION";

    // Tasks to perform
    public static final int Task_To_Perform_None = 1010;
    public static final int Task_To_Perform_ReadMap = 1011;
    public static final int Task_To_Perform_Write = 1012;
    public static final int Task_To_Perform_Connect_and_ReadInfo = 1013;
    public static final int Task_To_Perform_KeepBusy = 1014;
    public static final int Task_To_Perform_Test1 = 1015;
    public static final int Task_To_Perform_Connect = 1016;
    public static final int Task_To_Perform_Coding_backupDataBeforeCodingAndUpdateProgress = 1017;
    public static final int Task_To_Perform_Coding_writeSessionToCarAndUpdateProgressBar = 1018;
    public static final int Task_To_Perform_DPF_requestRegeneration = 1019;
    public static final int Task_To_Perform_ServiceReset_readCBSParametersAndUpdateProgressBar = 1020;
    public static final int Task_To_Perform_ServiceReset_resetCBSParameterAndReadCBSData = 1021;
    public static final int Task_To_Perform_calibrateTextToDisplayMB = 1022;
    public static final int Task_To_Perform_ICM_ActivateControlLightsMB = 1023;
    public static final int Task_To_Perform_ICM_DeactivateControlLightsMB = 1024;
    public static final int Task_To_Perform_ICM_SetSpeedometerToMaxMB = 1025;
    public static final int Task_To_Perform_ICM_ResetSpeedometerMB = 1026;
    public static final int Task_To_Perform_ICM_SetRPMToMaxMB = 1027;
    public static final int Task_To_Perform_ICM_ResetRPMMB = 1028;
    public static final int Task_To_Perform_ICM_ActivateDashboardMB = 1029;
    public static final int Task_To_Perform_readNSLCodingMB = 1030;
    public static final int Task_To_Perform_writeNSLCodingMB = 1031;
    public static final int Task_To_Perform_AdapterUpdateInBootload = 1032;
    public static final int Task_To_Perform_Coding_setDigitalTachoToOpposite = 1033;
    public static final int Task_To_Perform_AdapterUpdateNotInBootload = 1034;
    public static final int Task_To_Perform_writeTextToDisplayMB = 1035;
    public static final int Task_To_Perform_keepDisplay_MB = 1036;

    // USB messages
    public static final int USBMessage_DS2_ExtractFaultInfo = 1003;
    public static final int USBMessage_DS3_ExtractFaultInfo = 1004;
    public static final int USBMessage_DS3Variant_ExtractFaultInfo = 1005;

    /**
     * This is a mutable static flag, so any code can switch it at run time.
     */
    public static boolean realCommunicationIsActive = true;

    /**
     * Each CI key's value is identical to its constant name.
     */
    public static final String CI_ATTRIBUTE_ALTERNATE_ID = "CI_ATTRIBUTE_ALTERNATE_ID";
    public static final String CI_ET_EVENT_PRESSED_GET_HELP = "CI_ET_EVENT_PRESSED_GET_HELP";
    public static final String CI_ET_EVENT_ORIGINAL_ADAPTER = "CI_ET_EVENT_ORIGINAL_ADAPTER";
    public static final String CI_ET_EVENT_PRESSED_TUNING_REQUEST = "CI_ET_EVENT_PRESSED_TUNING_REQUEST";
    public static final String CI_ET_EVENT_REGISTERED_AS = "CI_ET_EVENT_REGISTERED_AS";
    public static final String CI_ET_EVENT_TRY_READ_INFO = "CI_ET_EVENT_TRY_READ_INFO";
    public static final String CI_ET_EVENT_TRY_READ_MAP = "CI_ET_EVENT_TRY_READ_MAP";
    public static final String CI_ET_EVENT_TRY_WRITE_MAP = "CI_ET_EVENT_TRY_WRITE_MAP";

    public static final String CI_ET_MODEL_ID = "CI_ET_MODEL_ID";
    public static final String CI_ET_MODEL_BUILD_YEAR = "CI_ET_MODEL_BUILD_YEAR";
    public static final String CI_ET_MODEL_KW = "CI_ET_MODEL_KW";
    public static final String CI_ET_MODEL_PS = "CI_ET_MODEL_PS";
    public static final String CI_ET_MODEL_BASEMODEL = "CI_ET_MODEL_BASEMODEL";
    public static final String CI_ET_MODEL_ENGINE = "CI_ET_MODEL_ENGINE";
    public static final String CI_ET_MODEL_TSN = "CI_ET_MODEL_TSN";

    // >> PURCHASING: SKUs

    public static final String SKU_BMW_CONSUMABLE_1_DIAG = "consumable_1_diags_bmwhat";
    public static final String SKU_BMW_CONSUMABLE_3_DIAG = "consumable_3_diags_bmwhat";
    public static final String SKU_BMW_CONSUMABLE_5_DIAG = "consumable_5_diags_bmwhat";
    public static final String SKU_BMW_CONSUMABLE_10_DIAG = "consumable_10_diags_bmwhat";

    public static final String SKU_BMW_CONSUMABLE_DIGITAL_TACHO_CODING = "consumable_digital_tacho_coding";

    public static final String SKU_BMW_EXTRA_DPF = "dpf_bmwhat";
    public static final String SKU_BMW_EXTRA_SERVICE_RESET = "servicereset_bmwhat";
    public static final String SKU_BMW_EXTRA_MANUAL_BATTERY_CHANGE = "manual_battery_change_bmwhat";
    public static final String SKU_BMW_EXTRA_BATTERY = "battery_bmwhat";
    public static final String SKU_BMW_EXTRA_IDRIVE = "idrive_bmwhat";

    /**
     * These are the unlock SKUs for the MB categories: upgrade, 211, 212 and all models.
     */
    public static final String SKU_MB_EXTRA_DIAG_UPGRADE_MODELS_UNLOCK = "fulldiag_mercewhat_category_upgrade";
    public static final String SKU_MB_EXTRA_DIAG_211_MODELS_UNLOCK = "fulldiag_mercewhat_category_211";
    public static final String SKU_MB_EXTRA_DIAG_212_MODELS_UNLOCK = "fulldiag_mercewhat_category_212";
    public static final String SKU_MB_EXTRA_DIAG_ALL_MODELS_UNLOCK = "fulldiag_mercewhat";

    /**
     * There is one diag-and-coding license SKU for each make covered by isVAGBrand.
     */
    public static final String SKU_VAG_LICENSE_VW_DIAGCODING_ALL_MODELS_UNLOCK = "license_vw_diag_coding_all_models";
    public static final String SKU_VAG_LICENSE_AUDI_DIAGCODING_ALL_MODELS_UNLOCK = "license_audi_diag_coding_all_models";
    public static final String SKU_VAG_LICENSE_SEAT_DIAGCODING_ALL_MODELS_UNLOCK = "license_seat_diag_coding_all_models";
    public static final String SKU_VAG_LICENSE_SKODA_DIAGCODING_ALL_MODELS_UNLOCK = "license_skoda_diag_coding_all_models";

    public static final String SKU_BMWBIKE_DIAGCODINGPARAMS = "bmwbike_diagcodingparams";

    public static final String SKU_PORSCHE_LICENSE_DIAG_ALL_MODELS_UNLOCK = "fulldiag_porsche";

    /**
     * This filter reuses the values 101 and 102 from FunctionParameter_No and
     * FunctionParameter_Yes.
     */
    public static final int SelectionFilterForECUsInReport_All = 101;
    public static final int SelectionFilterForECUsInReport_FoundOnly = 102;

}
