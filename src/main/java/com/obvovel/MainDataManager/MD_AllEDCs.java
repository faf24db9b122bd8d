/*
 * Holds a fixed table of EDCInfo records keyed by name, filled in the constructor, and checks
 * whether a name has an entry. The EDC16C31 records carry a variant suffix in their key, so
 * "EDC16C31-2" matches and plain "EDC16C31" does not.
 */
package com.obvovel.MainDataManager;

import com.obvovel.DataClasses.EDCInfo;

import java.util.HashMap;
import java.util.Map;

public class MD_AllEDCs {

    public Map<String, EDCInfo> allEDCs;

    public MD_AllEDCs()
    {
        allEDCs = new HashMap<>();

        // Each key is the first argument plus "-" plus the second argument when that argument is
        // nonzero; the two records with 0 as the second argument use the bare name as their key.
        allEDCs.put("EDC16C31-1",new EDCInfo("EDC16C31", 1, "chk", 9305600L, 9436159L, 8388608L,9437183L, "_all", "_sp", "_ok"));
        allEDCs.put("EDC16C31-2",new EDCInfo("EDC16C31", 2, "chk", 9175040L, 9428991L, 8388608L,9437183L, "_all", "_sp", "_ok"));
        allEDCs.put("EDC16C31-3",new EDCInfo("EDC16C31", 3, "chk", 9306112L, 9433087L, 8388608L,9437183L, "_all", "_sp", "_ok"));
        allEDCs.put("EDC16C35",new EDCInfo("EDC16C35", 0, "chk", 786432L, 1040383L, 0L,2097151L, "_all", "_sp", "_ok"));
        allEDCs.put("EDC16CP35",new EDCInfo("EDC16CP35", 0, "chk", 786432L, 1040383L, 8388608L,10485759L, "_all", "_sp", "_ok"));
    }


    /**
     * Builds a fresh MD_AllEDCs on every call and looks up the exact string there, so edits to
     * this instance's allEDCs are not seen. A null or unknown name makes HashMap.get return null,
     * giving false.
     */
    public boolean isValidEDCNameWithVariant(String s)
    {
        MD_AllEDCs allEdcs = new MD_AllEDCs();

        // check based on complete EDC-Name (EDC-ID + variant number)
        EDCInfo resultEdc = allEdcs.allEDCs.get(s);

        if(resultEdc != null)
        {
            return true;
        }
        else
            return false;
    }

}
