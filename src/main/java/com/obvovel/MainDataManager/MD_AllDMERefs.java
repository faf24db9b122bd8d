/*
 * Builds two lookup tables keyed by ten-character reference strings, filled entirely from
 * constants while the constructor runs. One table maps each key to a variant name, and the other
 * maps a subset of those keys to ECUVariant objects. Each object is created by newECUVariant and
 * then linked to every key of its block, with one addDMERef call and one age flag per key, so keys
 * of one block share one object. The constructor runs the main fill first and the manual fill
 * second, and a put in the second replaces any earlier mapping of the same key. Nothing in the
 * class reads the tables back.
 */
package com.obvovel.MainDataManager;

import com.obvovel.DataClasses.ECUVariant;

import java.util.Hashtable;

/**
 * Holds the filled tables as public fields, which callers read directly once an instance exists.
 * Each construction builds fresh tables and fresh ECUVariant objects, and no state is static. The
 * private tmpECUVariant is shared by both fill methods and only carries the current block from one
 * statement to the next.
 */
public class MD_AllDMERefs {
        
    /**
     * Maps a key to the ECUVariant of its block. Many keys point at the same object, so a change
     * made through one key's value is seen through every key of that block. In every entry put
     * here, the key is the five addDMERef arguments written as two uppercase hex digits each: 8,
     * 74, 69, 0, 16 gives 08 4A 45 00 10, that is 084A450010.
     */
    public Hashtable<String, ECUVariant> allDMERefsWithECUVariantObjectsX = new Hashtable<String, ECUVariant>();
    /**
     * Maps a key to a variant name string. Every key that gets an object also gets a name, but
     * many keys get only a name, so this table holds more keys than the objects table. All keys of
     * one block carry the same name, and one name can span several objects, as with the three
     * separate D72N47A0 objects of the manual fill.
     */
    public Hashtable<String, String> allDMERefsWithECUVariantNamesX = new Hashtable<String, String>();

    /**
     * Working reference for the block being filled. It starts as null, and Hashtable rejects null
     * values, so no key may be put into the objects table before the first newECUVariant assignment. It
     * still refers to the last variant built once the constructor returns.
     */
    private ECUVariant tmpECUVariant = null;

    // The id is not used; every call yields a fresh, unregistered variant.
    private ECUVariant newECUVariant(int variantId) {
        // Block identity comes only from which reference tmpECUVariant holds, so two calls with
        // the same id still give two distinct objects, as the manual fill does for ids 988, 989,
        // 993, 302 and 940.
        return new ECUVariant();
    }

    /**
     * Fills both tables from fixed data. The pattern repeats throughout: newECUVariant starts a new
     * shared object, then each key of the block is put into both tables, its five bytes are added
     * to that object, and one age flag is set. Keys listed between two newECUVariant calls all share the
     * one object. Name-only lines never touch tmpECUVariant.
     */
    private void initAllDMERefs( Hashtable<Integer, ECUVariant> allECUVariantObjects)
    {

        // Name-only entry: the key gets a name, the objects table gets nothing, and no ECUVariant
        // is touched. It runs while tmpECUVariant is still null, which works only because no
        // objects put follows it.
        allDMERefsWithECUVariantNamesX.put("0744575390", "ME9_4N");

        // From here until the next newECUVariant call, every key is linked to this single object. The
        // next six keys all resolve to it, and it collects all six references.
        tmpECUVariant = newECUVariant(67);
        // Each linked key follows the same four steps: name put, objects put, addDMERef, flag. The
        // key spells the five addDMERef values in hex: 7, 68, 100, 113, 64 become 07, 44, 64, 71,
        // 40, giving 0744647140. A new entry must keep that match by hand, since the key and the
        // values are written separately and nothing here compares them.
        allDMERefsWithECUVariantNamesX.put("0744647140", "ME9K42");
        // The table stores the reference, so the addDMERef call and the flag set on the next lines
        // show through this entry even though they run after the put.
        allDMERefsWithECUVariantObjectsX.put("0744647140", tmpECUVariant);
        // Every argument passed to addDMERef in this file lies between 0 and 255, one value per
        // pair of hex digits in the key.
        tmpECUVariant.addDMERef(7, 68, 100, 113, 64);
        // In every block, keys whose first value is 2, 4 or 7 set isOld, and keys whose first
        // value is 8 set isNew. The flag lands on the shared object, not on the key, and this
        // class only ever sets it to true, never back to false.
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0744666980", "ME9K42");
        allDMERefsWithECUVariantObjectsX.put("0744666980", tmpECUVariant);
        tmpECUVariant.addDMERef(7, 68, 102, 105, 128);
        tmpECUVariant.isOld = true;

        // Keys of different lengths of content can share one object: this 02 key and the 04 keys
        // after it join the 07 keys above. Unused trailing values are zero, so 2, 10, 0, 0, 0
        // spells 02 0A 00 00 00.
        allDMERefsWithECUVariantNamesX.put("020A000000", "ME9K42");
        allDMERefsWithECUVariantObjectsX.put("020A000000", tmpECUVariant);
        tmpECUVariant.addDMERef(2, 10, 0, 0, 0);
        tmpECUVariant.isOld = true;

        // 0410120000 spells 4, 16, 18, 0, 0, since 10 in hex is 16 and 12 is 18.
        allDMERefsWithECUVariantNamesX.put("0410120000", "ME9K42");
        allDMERefsWithECUVariantObjectsX.put("0410120000", tmpECUVariant);
        tmpECUVariant.addDMERef(4, 16, 18, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0410130000", "ME9K42");
        allDMERefsWithECUVariantObjectsX.put("0410130000", tmpECUVariant);
        tmpECUVariant.addDMERef(4, 16, 19, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0410140000", "ME9K42");
        allDMERefsWithECUVariantObjectsX.put("0410140000", tmpECUVariant);
        tmpECUVariant.addDMERef(4, 16, 20, 0, 0);
        tmpECUVariant.isOld = true;

        // Assigning a new object ends the previous block: the ME9K42 object keeps its six
        // references, and from here on the puts and addDMERef calls go to the MS450DS0 object.
        // Leaving out this assignment when adding a block would merge the new keys into the
        // previous object without any error.
        tmpECUVariant = newECUVariant(85);
        allDMERefsWithECUVariantNamesX.put("0744690120", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0744690120", tmpECUVariant);
        tmpECUVariant.addDMERef(7, 68, 105, 1, 32);
        tmpECUVariant.isOld = true;

        // Keys 0744690120 through 0744561620 are 07 keys of this block, and each adds its own five
        // values to the shared object.
        allDMERefsWithECUVariantNamesX.put("0744627410", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0744627410", tmpECUVariant);
        tmpECUVariant.addDMERef(7, 68, 98, 116, 16);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0744680170", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0744680170", tmpECUVariant);
        tmpECUVariant.addDMERef(7, 68, 104, 1, 112);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0744700400", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0744700400", tmpECUVariant);
        tmpECUVariant.addDMERef(7, 68, 112, 4, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0744561620", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0744561620", tmpECUVariant);
        tmpECUVariant.addDMERef(7, 68, 86, 22, 32);
        tmpECUVariant.isOld = true;

        // 0744627410 was already put earlier in this block with the same name and the same object,
        // so both puts leave the tables as they were, and addDMERef receives 7, 68, 98, 116, 16 a
        // second time.
        allDMERefsWithECUVariantNamesX.put("0744627410", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0744627410", tmpECUVariant);
        tmpECUVariant.addDMERef(7, 68, 98, 116, 16);
        tmpECUVariant.isOld = true;

        // 0443450000 spells 4, 67, 69, 0, 0, since 43 in hex is 67 and 45 is 69.
        allDMERefsWithECUVariantNamesX.put("0443450000", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0443450000", tmpECUVariant);
        tmpECUVariant.addDMERef(4, 67, 69, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0431430000", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0431430000", tmpECUVariant);
        tmpECUVariant.addDMERef(4, 49, 67, 0, 0);
        tmpECUVariant.isOld = true;

        // From here the block goes on with keys whose first value is 8, which set isNew on the
        // same object that the 07 and 04 keys above marked isOld, so this object ends with both
        // flags true.
        allDMERefsWithECUVariantNamesX.put("0831430000", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0831430000", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 49, 67, 0, 0);
        tmpECUVariant.isNew = true;

        // The 0831430 keys differ only in the last value: 0, 1, 10, 16 and 17, spelled 00, 01, 0A,
        // 10 and 11.
        allDMERefsWithECUVariantNamesX.put("0831430001", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0831430001", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 49, 67, 0 , 1);
        tmpECUVariant.isNew = true;

        // 083143000A ends in 0A, the hex spelling of 10; a lowercase a here would make a different
        // key, since Hashtable matches strings exactly.
        allDMERefsWithECUVariantNamesX.put("083143000A", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("083143000A", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 49, 67, 0, 10);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0831430010", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0831430010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 49, 67, 0, 16);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0831430011", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0831430011", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 49, 67, 0, 17);
        tmpECUVariant.isNew = true;

        // 0843450000 shares 67 and 69 with the 04 key 0443450000 above and differs only in the
        // first value, 8 against 4.
        allDMERefsWithECUVariantNamesX.put("0843450000", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0843450000", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 67, 69, 0, 0);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0843450001", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0843450001", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 67, 69, 0, 1);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084345000A", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("084345000A", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 67, 69, 0, 10);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0843450010", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0843450010", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 67, 69,0, 16);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0843450011", "MS450DS0");
        allDMERefsWithECUVariantObjectsX.put("0843450011", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 67, 69, 0, 17);
        tmpECUVariant.isNew = true;

        // Name-only run: these three keys and the DM338DS1 and MS410DS0 keys after them get names
        // but no object, because no objects put appears for them. tmpECUVariant still refers to
        // the MS450DS0 object here, but nothing uses it until the next newECUVariant.
        allDMERefsWithECUVariantNamesX.put("0717407320", "DM338DS0");
        allDMERefsWithECUVariantNamesX.put("0743806700", "DM338DS0");
        allDMERefsWithECUVariantNamesX.put("0717446060", "DM338DS0");

        allDMERefsWithECUVariantNamesX.put("0717446050", "DM338DS1");
        allDMERefsWithECUVariantNamesX.put("0717038200", "DM338DS1");

        allDMERefsWithECUVariantNamesX.put("0717448970", "MS410DS0");
        allDMERefsWithECUVariantNamesX.put("0717441600", "MS410DS0");

        // Opens the MS410DS1 block. Its five puts cover only four distinct keys, because
        // 0714277030 appears twice.
        tmpECUVariant = newECUVariant(78);
        allDMERefsWithECUVariantNamesX.put("0714277030", "MS410DS1");
        allDMERefsWithECUVariantObjectsX.put("0714277030", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 39, 112, 48);
        tmpECUVariant.isOld = true;

        // 0717445980 spells 7, 23, 68, 89, 128: 17 is 23, 44 is 68, 59 is 89 and 80 is 128.
        allDMERefsWithECUVariantNamesX.put("0717445980", "MS410DS1");
        allDMERefsWithECUVariantObjectsX.put("0717445980", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 23, 68, 89, 128);
        tmpECUVariant.isOld = true;

        // Second put of 0714277030 with the same name and object: the tables stay as they were,
        // and addDMERef is called again with 7, 20, 39, 112, 48.
        allDMERefsWithECUVariantNamesX.put("0714277030", "MS410DS1");
        allDMERefsWithECUVariantObjectsX.put("0714277030", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 39, 112, 48);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0743804240", "MS410DS1");
        allDMERefsWithECUVariantObjectsX.put("0743804240", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 128, 66, 64);
        tmpECUVariant.isOld = true;

        // 0714276430 is put here with the name MS410DS1 and again in the next block with MS410DS2.
        // The later put wins in both tables, but the addDMERef call made here has already gone to
        // the MS410DS1 object, so that object holds these values while the tables send the key to
        // the MS410DS2 object.
        allDMERefsWithECUVariantNamesX.put("0714276430", "MS410DS1");
        allDMERefsWithECUVariantObjectsX.put("0714276430", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 39, 100, 48);
        tmpECUVariant.isOld = true;

        // Opens the MS410DS2 block; its four keys, including the repeated 0714276430, link to this
        // new object.
        tmpECUVariant = newECUVariant(79);
        allDMERefsWithECUVariantNamesX.put("0714273650", "MS410DS2");
        allDMERefsWithECUVariantObjectsX.put("0714273650", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 39, 54, 80);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0714293730", "MS410DS2");
        allDMERefsWithECUVariantObjectsX.put("0714293730", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 41, 55, 48);
        tmpECUVariant.isOld = true;

        // Replaces the MS410DS1 mapping of this key in both tables, because Hashtable.put
        // overwrites the value of an equal key; for lookups only the last put of a key counts.
        allDMERefsWithECUVariantNamesX.put("0714276430", "MS410DS2");
        allDMERefsWithECUVariantObjectsX.put("0714276430", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 39, 100, 48);
        tmpECUVariant.isOld = true;

        // 0743437490 spells 7, 67, 67, 116, 144, with 74 for 116 and 90 for 144.
        allDMERefsWithECUVariantNamesX.put("0743437490", "MS410DS2");
        allDMERefsWithECUVariantObjectsX.put("0743437490", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 67, 116, 144);
        tmpECUVariant.isOld = true;

        // Opens the MS410DS3 block with one 07 key and one 04 key.
        tmpECUVariant = newECUVariant(80);
        allDMERefsWithECUVariantNamesX.put("0714324010", "MS410DS3");
        allDMERefsWithECUVariantObjectsX.put("0714324010", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 50, 64, 16);
        tmpECUVariant.isOld = true;

        // 0411300000 spells 4, 17, 48, 0, 0, since 11 in hex is 17 and 30 is 48.
        allDMERefsWithECUVariantNamesX.put("0411300000", "MS410DS3");
        allDMERefsWithECUVariantObjectsX.put("0411300000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 17, 48, 0, 0);
        tmpECUVariant.isOld = true;

        // Opens the MS411DS1 block: fourteen 07 keys, then two 02 keys and one 04 key, all linked
        // to this one object.
        tmpECUVariant = newECUVariant(81);
        allDMERefsWithECUVariantNamesX.put("0717405000", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0717405000", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 23, 64, 80, 0);
        tmpECUVariant.isOld = true;

        // 0714276440 differs from 0714276430 of the previous blocks only in its last value, 64
        // against 48, and so goes to this object instead.
        allDMERefsWithECUVariantNamesX.put("0714276440", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0714276440", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 39, 100, 64);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0714290880", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0714290880", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 41, 8, 128);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0743816380", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0743816380", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 129, 99, 128);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0714293740", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0714293740", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 41, 55, 64);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0714295190", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0714295190", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 41, 81, 144);
        tmpECUVariant.isOld = true;

        // 0743819000 spells 7, 67, 129, 144, 0, since 81 in hex is 129 and 90 is 144.
        allDMERefsWithECUVariantNamesX.put("0743819000", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0743819000", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 129, 144, 0);
        tmpECUVariant.isOld = true;
		
		// The leading tabs on this and a few later lines change nothing; the statement still
		// belongs to the MS411DS1 block like its neighbours.
		allDMERefsWithECUVariantNamesX.put("0714295420", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0714295420", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 41, 84, 32);
        tmpECUVariant.isOld = true;
		
		allDMERefsWithECUVariantNamesX.put("0743417100", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0743417100", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 65, 113, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0714324020", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0714324020", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 50, 64, 32);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0714054910", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0714054910", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 5, 73, 16);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0714058540", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0714058540", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 5, 133, 64);
        tmpECUVariant.isOld = true;

        // 0714297730 spells 7, 20, 41, 119, 48, with 77 for 119.
        allDMERefsWithECUVariantNamesX.put("0714297730", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0714297730", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 41, 119, 48);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0714378060", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0714378060", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 55, 128, 96);
        tmpECUVariant.isOld = true;

        // The 02 keys follow the zero-padded pattern: 2, 17, 0, 0, 0 spells 0211000000, and 2, 22
        // gives 0216000000.
        allDMERefsWithECUVariantNamesX.put("0211000000", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0211000000", tmpECUVariant);
        tmpECUVariant.addDMERef( 2, 17, 0, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0216000000", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0216000000", tmpECUVariant);
        tmpECUVariant.addDMERef( 2, 22, 0, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0411200000", "MS411DS1");
        allDMERefsWithECUVariantObjectsX.put("0411200000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 17, 32, 0, 0);
        tmpECUVariant.isOld = true;

        // Opens the MS411DS2 block: one 07 key, then three 04 keys that differ only in the third
        // value, 96, 112 and 128, spelled 60, 70 and 80.
        tmpECUVariant = newECUVariant(82);
        allDMERefsWithECUVariantNamesX.put("0714401760", "MS411DS2");
        allDMERefsWithECUVariantObjectsX.put("0714401760", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 64, 23, 96);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0411600000", "MS411DS2");
        allDMERefsWithECUVariantObjectsX.put("0411600000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 17, 96, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0411700000", "MS411DS2");
        allDMERefsWithECUVariantObjectsX.put("0411700000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 17, 112, 0, 0);
        tmpECUVariant.isOld = true;
		
		allDMERefsWithECUVariantNamesX.put("0411800000", "MS411DS2");
        allDMERefsWithECUVariantObjectsX.put("0411800000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 17, 128, 0, 0);
        tmpECUVariant.isOld = true;

        // Name-only run for DM524DS0: five 07 keys and two short keys, none linked to an object,
        // so addDMERef never sees their values.
        allDMERefsWithECUVariantNamesX.put("0743840480", "DM524DS0");
        allDMERefsWithECUVariantNamesX.put("0743809450", "DM524DS0");
        allDMERefsWithECUVariantNamesX.put("0743809460", "DM524DS0");
        allDMERefsWithECUVariantNamesX.put("0717398060", "DM524DS0");
        allDMERefsWithECUVariantNamesX.put("0714327630", "DM524DS0");

        allDMERefsWithECUVariantNamesX.put("0207000000", "DM524DS0");
        allDMERefsWithECUVariantNamesX.put("0407100000", "DM524DS0");

        // Opens the MS430DS0 block: three 07 keys, one 02 key and two 04 keys.
        tmpECUVariant = newECUVariant(84);
        allDMERefsWithECUVariantNamesX.put("0744543180", "MS430DS0");
        allDMERefsWithECUVariantObjectsX.put("0744543180", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 68, 84, 49, 128);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0744574530", "MS430DS0");
        allDMERefsWithECUVariantObjectsX.put("0744574530", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 68, 87, 69, 48);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0744550490", "MS430DS0");
        allDMERefsWithECUVariantObjectsX.put("0744550490", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 68, 85, 4, 144);
        tmpECUVariant.isOld = true;

        // 0219000000 spells 2, 25, 0, 0, 0, since 19 in hex is 25.
        allDMERefsWithECUVariantNamesX.put("0219000000", "MS430DS0");
        allDMERefsWithECUVariantObjectsX.put("0219000000", tmpECUVariant);
        tmpECUVariant.addDMERef( 2, 25, 0, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0419100000", "MS430DS0");
        allDMERefsWithECUVariantObjectsX.put("0419100000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 25, 16, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0419110000", "MS430DS0");
        allDMERefsWithECUVariantObjectsX.put("0419110000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 25, 17, 0, 0);
        tmpECUVariant.isOld = true;

        // Opens the DM528DS0 block of twelve keys: nine 07 keys, one 02 key and two 04 keys.
        tmpECUVariant = newECUVariant(59);
        allDMERefsWithECUVariantNamesX.put("0743805640", "DM528DS0");
        allDMERefsWithECUVariantObjectsX.put("0743805640", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 128, 86, 64);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0743809510", "DM528DS0");
        allDMERefsWithECUVariantObjectsX.put("0743809510", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 128, 149, 16);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0743809530", "DM528DS0");
        allDMERefsWithECUVariantObjectsX.put("0743809530", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 128, 149, 48);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0743815010", "DM528DS0");
        allDMERefsWithECUVariantObjectsX.put("0743815010", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 129, 80, 16);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0743804190", "DM528DS0");
        allDMERefsWithECUVariantObjectsX.put("0743804190", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 128, 65, 144);
        tmpECUVariant.isOld = true;

        // 0743818100 spells 7, 67, 129, 129, 0: both 81 pairs are 129.
        allDMERefsWithECUVariantNamesX.put("0743818100", "DM528DS0");
        allDMERefsWithECUVariantObjectsX.put("0743818100", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 129, 129, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0743819580", "DM528DS0");
        allDMERefsWithECUVariantObjectsX.put("0743819580", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 129, 149, 128);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0717402100", "DM528DS0");
        allDMERefsWithECUVariantObjectsX.put("0717402100", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 23, 64, 33, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0714295780", "DM528DS0");
        allDMERefsWithECUVariantObjectsX.put("0714295780", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 41, 87, 128);
        tmpECUVariant.isOld = true;

        // 0206000000 spells 2, 6, 0, 0, 0, and the 04 keys after it reuse 6 as their second value
        // with 33 and 49, spelled 21 and 31.
        allDMERefsWithECUVariantNamesX.put("0206000000", "DM528DS0");
        allDMERefsWithECUVariantObjectsX.put("0206000000", tmpECUVariant);
        tmpECUVariant.addDMERef( 2, 6, 0, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0406210000", "DM528DS0");
        allDMERefsWithECUVariantObjectsX.put("0406210000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 6, 33, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0406310000", "DM528DS0");
        allDMERefsWithECUVariantObjectsX.put("0406310000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 6, 49, 0, 0);
        tmpECUVariant.isOld = true;

        // Opens the DM528DS3 block: four 07 keys whose values differ only in the last two, then
        // one 02 key and two 04 keys.
        tmpECUVariant = newECUVariant(60);
        allDMERefsWithECUVariantNamesX.put("0743816490", "DM528DS3");
        allDMERefsWithECUVariantObjectsX.put("0743816490", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 129, 100, 144);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0743816500", "DM528DS3");
        allDMERefsWithECUVariantObjectsX.put("0743816500", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 129, 101, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0743816510", "DM528DS3");
        allDMERefsWithECUVariantObjectsX.put("0743816510", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 129, 101, 16);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0743816520", "DM528DS3");
        allDMERefsWithECUVariantObjectsX.put("0743816520", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 129, 101, 32);
        tmpECUVariant.isOld = true;

        // 020B000000 spells 2, 11, 0, 0, 0, since 0B is 11.
        allDMERefsWithECUVariantNamesX.put("020B000000", "DM528DS3");
        allDMERefsWithECUVariantObjectsX.put("020B000000", tmpECUVariant);
        tmpECUVariant.addDMERef( 2, 11, 0, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("040B200000", "DM528DS3");
        allDMERefsWithECUVariantObjectsX.put("040B200000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 11, 32, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("040B310000", "DM528DS3");
        allDMERefsWithECUVariantObjectsX.put("040B310000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 11, 49, 0, 0);
        tmpECUVariant.isOld = true;

        // Name-only run for DM5212R5. 020H000000 contains H, which is not a hex digit, so it could
        // not follow the pattern of the objects table; it appears only as a name key.
        allDMERefsWithECUVariantNamesX.put("0743816400", "DM5212R5");
        allDMERefsWithECUVariantNamesX.put("0743816410", "DM5212R5");
        allDMERefsWithECUVariantNamesX.put("0743816420", "DM5212R5");
        allDMERefsWithECUVariantNamesX.put("0743816430", "DM5212R5");

        allDMERefsWithECUVariantNamesX.put("0209000000", "DM5212R5");
        allDMERefsWithECUVariantNamesX.put("020H000000", "DM5212R5");
        allDMERefsWithECUVariantNamesX.put("0409200000", "DM5212R5");

        // Opens the BMS43DS0 block: three 07 keys, then 0260000000 and 0460240000, spelled from 2,
        // 96 and 4, 96, 36.
        tmpECUVariant = newECUVariant(21);
        allDMERefsWithECUVariantNamesX.put("0717398080", "BMS43DS0");
        allDMERefsWithECUVariantObjectsX.put("0717398080", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 23, 57, 128, 128);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0743804430", "BMS43DS0");
        allDMERefsWithECUVariantObjectsX.put("0743804430", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 67, 128, 68, 48);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0714297600", "BMS43DS0");
        allDMERefsWithECUVariantObjectsX.put("0714297600", tmpECUVariant);
        tmpECUVariant.addDMERef( 7, 20, 41, 118, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0260000000", "BMS43DS0");
        allDMERefsWithECUVariantObjectsX.put("0260000000", tmpECUVariant);
        tmpECUVariant.addDMERef( 2, 96, 0, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0460240000", "BMS43DS0");
        allDMERefsWithECUVariantObjectsX.put("0460240000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 96, 36, 0, 0);
        tmpECUVariant.isOld = true;

        // Name-only run of eleven BMSS501 keys, nine 07 keys and one each of 02 and 04, none of
        // which reaches an object.
        allDMERefsWithECUVariantNamesX.put("0714036990", "BMSS501");
        allDMERefsWithECUVariantNamesX.put("0714051750", "BMSS501");
        allDMERefsWithECUVariantNamesX.put("0714051690", "BMSS501");
        allDMERefsWithECUVariantNamesX.put("0714051700", "BMSS501");
        allDMERefsWithECUVariantNamesX.put("0714051770", "BMSS501");
        allDMERefsWithECUVariantNamesX.put("0714043830", "BMSS501");
        allDMERefsWithECUVariantNamesX.put("0714037000", "BMSS501");
        allDMERefsWithECUVariantNamesX.put("0714058170", "BMSS501");
        allDMERefsWithECUVariantNamesX.put("0714058710", "BMSS501");
        allDMERefsWithECUVariantNamesX.put("0214000000", "BMSS501");
        allDMERefsWithECUVariantNamesX.put("0414100000", "BMSS501");

        // Name-only run for DDE22DS0. Several keys here, such as 07X16SG320 and 0743GS42X0,
        // contain letters outside 0 to 9 and A to F, so they cannot be written from five values in
        // hex; as name keys they are plain strings that Hashtable accepts.
        allDMERefsWithECUVariantNamesX.put("0722451900", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("07X16SG320", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("07X20SG340", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("07X24SG340", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("07X23SG340", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("0743GS42X0", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("0722462730", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("0722465410", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("0722466160", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("0722466810", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("0722466820", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("0722466830", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("0722466840", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("0722466850", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("0722467630", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("07X65SG350", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("07X64SG350", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("07X63SG350", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("07X62SG350", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("07X07SG350", "DDE22DS0");

        // Short name-only keys for the same name, so this class builds no object for any DDE22DS0
        // key.
        allDMERefsWithECUVariantNamesX.put("0251000000", "DDE22DS0");
        allDMERefsWithECUVariantNamesX.put("0451100000", "DDE22DS0");
        
        // Single name-only key for DM5212R6.
        allDMERefsWithECUVariantNamesX.put("020E000000", "DM5212R6");

        // Opens the ME72KWP0 block with one 02 key and one 04 key.
        tmpECUVariant = newECUVariant(61);
        allDMERefsWithECUVariantNamesX.put("020F000000", "ME72KWP0");
        allDMERefsWithECUVariantObjectsX.put("020F000000", tmpECUVariant);
        tmpECUVariant.addDMERef( 2, 15, 0, 0, 0);
        tmpECUVariant.isOld = true;
        
        allDMERefsWithECUVariantNamesX.put("040FA80000", "ME72KWP0");
        allDMERefsWithECUVariantObjectsX.put("040FA80000", tmpECUVariant);
        // 040FA80000 spells 4, 15, 168, 0, 0, since 0F is 15 and A8 is 168.
        tmpECUVariant.addDMERef( 4, 15, 168, 0, 0);
        tmpECUVariant.isOld = true;

        // Opens the MS420DS0 block: 0215000000 and 0415100000.
        tmpECUVariant = newECUVariant(83);
        allDMERefsWithECUVariantNamesX.put("0215000000", "MS420DS0");
        allDMERefsWithECUVariantObjectsX.put("0215000000", tmpECUVariant);
        tmpECUVariant.addDMERef( 2, 21, 0, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0415100000", "MS420DS0");
        allDMERefsWithECUVariantObjectsX.put("0415100000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 21, 16, 0, 0);
        tmpECUVariant.isOld = true;

        // Opens the BMS46DS0 block of three keys; a separate BMS46DS1 object is built later for
        // 0461A70000.
        tmpECUVariant = newECUVariant(22);
        allDMERefsWithECUVariantNamesX.put("0261000000", "BMS46DS0");
        allDMERefsWithECUVariantObjectsX.put("0261000000", tmpECUVariant);
        tmpECUVariant.addDMERef( 2, 97, 0, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0461070000", "BMS46DS0");
        allDMERefsWithECUVariantObjectsX.put("0461070000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 97, 7, 0, 0);
        tmpECUVariant.isOld = true;
        
        allDMERefsWithECUVariantNamesX.put("0461100000", "BMS46DS0");
        allDMERefsWithECUVariantObjectsX.put("0461100000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 97, 16, 0, 0);
        tmpECUVariant.isOld = true;

        // Opens the DDE30DS0 block: 0252000000 from 2, 82 and 0452100000 from 4, 82, 16.
        tmpECUVariant = newECUVariant(54);
        allDMERefsWithECUVariantNamesX.put("0252000000", "DDE30DS0");
        allDMERefsWithECUVariantObjectsX.put("0252000000", tmpECUVariant);
        tmpECUVariant.addDMERef( 2, 82, 0, 0, 0);
        tmpECUVariant.isOld = true;
        
        allDMERefsWithECUVariantNamesX.put("0452100000", "DDE30DS0");
        allDMERefsWithECUVariantObjectsX.put("0452100000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 82, 16, 0, 0);
        tmpECUVariant.isOld = true;

        // One-key block: the DDE41KR0 object holds the single reference 2, 84, 0, 0, 0.
        tmpECUVariant = newECUVariant(57);
        allDMERefsWithECUVariantNamesX.put("0254000000", "DDE41KR0");
        allDMERefsWithECUVariantObjectsX.put("0254000000", tmpECUVariant);
        tmpECUVariant.addDMERef( 2, 84, 0, 0, 0);
        tmpECUVariant.isOld = true;

        // Name-only entries for MSS52DS0 and D40TMCA; tmpECUVariant still holds the DDE41KR0
        // object but is not used for them.
        allDMERefsWithECUVariantNamesX.put("0218000000", "MSS52DS0");

        allDMERefsWithECUVariantNamesX.put("0257000000", "D40TMCA");
        allDMERefsWithECUVariantNamesX.put("0457160000", "D40TMCA");

        // Opens the D50M57A1 block, which mixes three older keys with two 08 keys, so the object
        // ends with isOld and isNew both true.
        tmpECUVariant = newECUVariant(30);
        allDMERefsWithECUVariantNamesX.put("0259000000", "D50M57A1");
        allDMERefsWithECUVariantObjectsX.put("0259000000", tmpECUVariant);
        tmpECUVariant.addDMERef( 2, 89, 0, 0, 0);
        tmpECUVariant.isOld = true;
        
        allDMERefsWithECUVariantNamesX.put("0459200000", "D50M57A1");
        allDMERefsWithECUVariantObjectsX.put("0459200000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 89, 32, 0, 0);
        tmpECUVariant.isOld = true;

        // 0439200000 uses 57, written 39, as its second value where the keys above use 89, written
        // 59, yet it joins the same object.
        allDMERefsWithECUVariantNamesX.put("0439200000", "D50M57A1");
        allDMERefsWithECUVariantObjectsX.put("0439200000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 57, 32, 0, 0);
        tmpECUVariant.isOld = true;
        
        // 0800590020 spells 8, 0, 89, 0, 32: the zero second value is written 00.
        allDMERefsWithECUVariantNamesX.put("0800590020", "D50M57A1");
        allDMERefsWithECUVariantObjectsX.put("0800590020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 0, 89, 0, 32);
        tmpECUVariant.isNew = true;

        // 0835390020 spells 8, 53, 57, 0, 32, since 35 in hex is 53 and 39 is 57.
        allDMERefsWithECUVariantNamesX.put("0835390020", "D50M57A1");
        allDMERefsWithECUVariantObjectsX.put("0835390020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 53, 57, 0, 32);
        tmpECUVariant.isNew = true;

        
        // Two name-only keys: 020L000000 contains L, outside the hex digits, and 040B100000 names
        // DM528DS2, a name with no object in this class.
        allDMERefsWithECUVariantNamesX.put("020L000000", "BMSCP");
        allDMERefsWithECUVariantNamesX.put("040B100000", "DM528DS2");


        // Opens the ME72KWP1 block: five 04 keys whose third values 152, 169, 170, 171 and 172 are
        // spelled 98, A9, AA, AB and AC.
        tmpECUVariant = newECUVariant(62);
        allDMERefsWithECUVariantNamesX.put("040F980000", "ME72KWP1");
        allDMERefsWithECUVariantObjectsX.put("040F980000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 15, 152, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("040FA90000", "ME72KWP1");
        allDMERefsWithECUVariantObjectsX.put("040FA90000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 15, 169, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("040FAA0000", "ME72KWP1");
        allDMERefsWithECUVariantObjectsX.put("040FAA0000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 15, 170, 0, 0);
        tmpECUVariant.isOld = true;
        
        allDMERefsWithECUVariantNamesX.put("040FAB0000", "ME72KWP1");
        allDMERefsWithECUVariantObjectsX.put("040FAB0000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 15, 171, 0, 0);
        tmpECUVariant.isOld = true;
        
        allDMERefsWithECUVariantNamesX.put("040FAC0000", "ME72KWP1");
        allDMERefsWithECUVariantObjectsX.put("040FAC0000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 15, 172, 0, 0);
        tmpECUVariant.isOld = true;

        // Name-only run of four MSS52DS1 keys.
        allDMERefsWithECUVariantNamesX.put("0418100000", "MSS52DS1");
        allDMERefsWithECUVariantNamesX.put("0418200000", "MSS52DS1");
        allDMERefsWithECUVariantNamesX.put("0418400000", "MSS52DS1");
        allDMERefsWithECUVariantNamesX.put("0418500000", "MSS52DS1");

        // Opens the MSS54DS0 block of nine 04 keys; the second value is 24 for 0418 keys and 27
        // for 041B keys, since 18 and 1B are 24 and 27 in hex.
        tmpECUVariant = newECUVariant(88);
        allDMERefsWithECUVariantNamesX.put("0418300000", "MSS54DS0");
        allDMERefsWithECUVariantObjectsX.put("0418300000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 24, 48, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("041B300000", "MSS54DS0");
        allDMERefsWithECUVariantObjectsX.put("041B300000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 27, 48, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("041B310000", "MSS54DS0");
        allDMERefsWithECUVariantObjectsX.put("041B310000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 27, 49, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0418600000", "MSS54DS0");
        allDMERefsWithECUVariantObjectsX.put("0418600000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 24, 96, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("041B600000", "MSS54DS0");
        allDMERefsWithECUVariantObjectsX.put("041B600000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 27, 96, 0, 0);
        tmpECUVariant.isOld = true;
 
        allDMERefsWithECUVariantNamesX.put("041B610000", "MSS54DS0");
        allDMERefsWithECUVariantObjectsX.put("041B610000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 27, 97, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("041B700000", "MSS54DS0");
        allDMERefsWithECUVariantObjectsX.put("041B700000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 27, 112, 0, 0);
        tmpECUVariant.isOld = true;
        
        allDMERefsWithECUVariantNamesX.put("041B800000", "MSS54DS0");
        allDMERefsWithECUVariantObjectsX.put("041B800000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 27, 128, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("041B900000", "MSS54DS0");
        allDMERefsWithECUVariantObjectsX.put("041B900000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 27, 144, 0, 0);
        tmpECUVariant.isOld = true;

        // One-key ME9K_5 block holding only 4, 16, 16, 0, 0.
        tmpECUVariant = newECUVariant(64);
        allDMERefsWithECUVariantNamesX.put("0410100000", "ME9K_5");
        allDMERefsWithECUVariantObjectsX.put("0410100000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 16, 16, 0, 0);
        tmpECUVariant.isOld = true;
       
        // Opens the ME9K_NG4 block: one 04 key sets isOld, then two 08 keys set isNew on the same
        // object.
        tmpECUVariant = newECUVariant(66);
        allDMERefsWithECUVariantNamesX.put("0410150000", "ME9K_NG4");
        allDMERefsWithECUVariantObjectsX.put("0410150000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 16, 21, 0, 0);
        tmpECUVariant.isOld = true;
        // 083057000F spells 8, 48, 87, 0, 15, since 30 is 48, 57 is 87 and 0F is 15.
        allDMERefsWithECUVariantNamesX.put("083057000F", "ME9K_NG4");
        allDMERefsWithECUVariantObjectsX.put("083057000F", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 48, 87, 0, 15);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("08304C000F", "ME9K_NG4");
        // 08304C000F spells 8, 48, 76, 0, 15, since 4C is 76.
        allDMERefsWithECUVariantObjectsX.put("08304C000F", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 48, 76, 0, 15);
        tmpECUVariant.isNew = true;
        
        // The object is created before the name put and only linked afterwards. Any order works,
        // as long as newECUVariant runs before the objects put.
        tmpECUVariant = newECUVariant(23);
        allDMERefsWithECUVariantNamesX.put("0461A70000", "BMS46DS1");

        allDMERefsWithECUVariantObjectsX.put("0461A70000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 97, 167, 0, 0);
        tmpECUVariant.isOld = true;

        // Two name-only keys with different names, DDE40_01 and DDE40_02, that differ only in the
        // third value, 01 and 02.
        allDMERefsWithECUVariantNamesX.put("0453010000", "DDE40_01");
        allDMERefsWithECUVariantNamesX.put("0453020000", "DDE40_02");

        // Opens the DDE40KW0 block of ten 04 keys, all with 4, 83 and a third value from 3 to 22;
        // 0453160000 comes from 4, 83, 22, since 16 in hex is 22.
        tmpECUVariant = newECUVariant(55);
        allDMERefsWithECUVariantNamesX.put("0453030000", "DDE40KW0");
        allDMERefsWithECUVariantObjectsX.put("0453030000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 83, 3, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0453040000", "DDE40KW0");
        allDMERefsWithECUVariantObjectsX.put("0453040000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 83, 4, 0, 0);
        tmpECUVariant.isOld = true;
        
        allDMERefsWithECUVariantNamesX.put("0453050000", "DDE40KW0");
        allDMERefsWithECUVariantObjectsX.put("0453050000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 83, 5, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0453100000", "DDE40KW0");
        allDMERefsWithECUVariantObjectsX.put("0453100000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 83, 16, 0, 0);
        tmpECUVariant.isOld = true;
        
        allDMERefsWithECUVariantNamesX.put("0453110000", "DDE40KW0");
        allDMERefsWithECUVariantObjectsX.put("0453110000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 83, 17, 0, 0);
        tmpECUVariant.isOld = true;
 
        allDMERefsWithECUVariantNamesX.put("0453120000", "DDE40KW0");
        allDMERefsWithECUVariantObjectsX.put("0453120000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 83, 18, 0, 0);
        tmpECUVariant.isOld = true;
        
        allDMERefsWithECUVariantNamesX.put("0453130000", "DDE40KW0");
        allDMERefsWithECUVariantObjectsX.put("0453130000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 83, 19, 0, 0);
        tmpECUVariant.isOld = true;
        
        allDMERefsWithECUVariantNamesX.put("0453140000", "DDE40KW0");
        allDMERefsWithECUVariantObjectsX.put("0453140000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 83, 20, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0453150000", "DDE40KW0");
        allDMERefsWithECUVariantObjectsX.put("0453150000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 83, 21, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0453160000", "DDE40KW0");
        allDMERefsWithECUVariantObjectsX.put("0453160000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 83, 22, 0, 0);
        tmpECUVariant.isOld = true;
        
        // One-key D40M57A1 block; 0453700000 shares 4, 83 with the DDE40KW0 keys but goes to its
        // own object.
        tmpECUVariant = newECUVariant(24);
        allDMERefsWithECUVariantNamesX.put("0453700000", "D40M57A1");
        allDMERefsWithECUVariantObjectsX.put("0453700000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 83, 112, 0, 0);
        tmpECUVariant.isOld = true;

        // Opens the DDE50K47 block: 04580A0000 and 0458140000, then two 08 keys that carry the
        // same 88 and put 10 and 20 in last place instead of third.
        tmpECUVariant = newECUVariant(58);
        allDMERefsWithECUVariantNamesX.put("04580A0000", "DDE50K47");
        allDMERefsWithECUVariantObjectsX.put("04580A0000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 88, 10, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0458140000", "DDE50K47");
        allDMERefsWithECUVariantObjectsX.put("0458140000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 88, 20, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("080058000A", "DDE50K47");
        allDMERefsWithECUVariantObjectsX.put("080058000A", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 0, 88, 0, 10);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0800580014", "DDE50K47");
        allDMERefsWithECUVariantObjectsX.put("0800580014", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 0, 88, 0, 20);
        tmpECUVariant.isNew = true;

        // Opens the D50M47A block of six keys, three 04 and three 08, which again leaves both
        // flags set on one object.
        tmpECUVariant = newECUVariant(26);
        allDMERefsWithECUVariantNamesX.put("04581E0000", "D50M47A");
        allDMERefsWithECUVariantObjectsX.put("04581E0000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 88, 30, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("04581F0000", "D50M47A");
        allDMERefsWithECUVariantObjectsX.put("04581F0000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 88, 31, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("04431E0000", "D50M47A");
        allDMERefsWithECUVariantObjectsX.put("04431E0000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 67, 30, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("080058001E", "D50M47A");
        allDMERefsWithECUVariantObjectsX.put("080058001E", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 0, 88, 0, 30);
        tmpECUVariant.isNew = true;
        
        allDMERefsWithECUVariantNamesX.put("080058001F", "D50M47A");
        allDMERefsWithECUVariantObjectsX.put("080058001F", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 0, 88, 0, 31);
        tmpECUVariant.isNew = true;

        // 084A43001E spells 8, 74, 67, 0, 30, since 4A is 74, 43 is 67 and 1E is 30.
        allDMERefsWithECUVariantNamesX.put("084A43001E", "D50M47A");
        allDMERefsWithECUVariantObjectsX.put("084A43001E", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 67, 0, 30);
        tmpECUVariant.isNew = true;

        // Opens the D50M47B1 block: one 04 key, 0442300000, then four 08 keys.
        tmpECUVariant = newECUVariant(28);
        allDMERefsWithECUVariantNamesX.put("0442300000", "D50M47B1");
        allDMERefsWithECUVariantObjectsX.put("0442300000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 66, 48, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0800580012", "D50M47B1");
        allDMERefsWithECUVariantObjectsX.put("0800580012", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 0, 88, 0, 18);
        tmpECUVariant.isNew = true;

        // 084A420030 spells 8, 74, 66, 0, 48, and 084A420040 below differs only in its last value,
        // 64.
        allDMERefsWithECUVariantNamesX.put("084A420030", "D50M47B1");
        allDMERefsWithECUVariantObjectsX.put("084A420030", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 66, 0, 48);
        tmpECUVariant.isNew = true;
        
        allDMERefsWithECUVariantNamesX.put("084A420040", "D50M47B1");
        allDMERefsWithECUVariantObjectsX.put("084A420040", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 66, 0, 64);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084A430030", "D50M47B1");
        allDMERefsWithECUVariantObjectsX.put("084A430030", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 67, 0, 48);
        tmpECUVariant.isNew = true;

        // Opens the D50M57B1 block: two 04 keys and two 08 keys.
        tmpECUVariant = newECUVariant(31);
        allDMERefsWithECUVariantNamesX.put("0439400000", "D50M57B1");
        allDMERefsWithECUVariantObjectsX.put("0439400000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 57, 64, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0444400000", "D50M57B1");
        allDMERefsWithECUVariantObjectsX.put("0444400000", tmpECUVariant);
        tmpECUVariant.addDMERef( 4, 68, 64, 0, 0);
        tmpECUVariant.isOld = true;

        allDMERefsWithECUVariantNamesX.put("0835390040", "D50M57B1");
        allDMERefsWithECUVariantObjectsX.put("0835390040", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 53, 57, 0, 64);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084A440040", "D50M57B1");
        allDMERefsWithECUVariantObjectsX.put("084A440040", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 68, 0, 64);
        tmpECUVariant.isNew = true;

        // Opens the ME9E65_6 block of six 08 keys.
        tmpECUVariant = newECUVariant(788);
        allDMERefsWithECUVariantNamesX.put("083051000C", "ME9E65_6");
        allDMERefsWithECUVariantObjectsX.put("083051000C", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 48, 81, 0, 12);
        tmpECUVariant.isNew = true;
        
        allDMERefsWithECUVariantNamesX.put("083051000D", "ME9E65_6");
        allDMERefsWithECUVariantObjectsX.put("083051000D", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 48, 81, 0, 13);
        tmpECUVariant.isNew = true;
        
        allDMERefsWithECUVariantNamesX.put("083051000E", "ME9E65_6");
        allDMERefsWithECUVariantObjectsX.put("083051000E", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 48, 81, 0, 14);
        tmpECUVariant.isNew = true;
        
        allDMERefsWithECUVariantNamesX.put("083051000F", "ME9E65_6");
        allDMERefsWithECUVariantObjectsX.put("083051000F", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 48, 81, 0, 15);
        tmpECUVariant.isNew = true;
        
        // 0830510103 is the only key of this block with a nonzero fourth value: it spells 8, 48,
        // 81, 1, 3.
        allDMERefsWithECUVariantNamesX.put("0830510103", "ME9E65_6");
        allDMERefsWithECUVariantObjectsX.put("0830510103", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 48, 81, 1, 3);
        tmpECUVariant.isNew = true;
        
        allDMERefsWithECUVariantNamesX.put("083251000E", "ME9E65_6");
        allDMERefsWithECUVariantObjectsX.put("083251000E", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 50, 81, 0, 14);
        tmpECUVariant.isNew = true;

        // Opens the ME9N62 block; 0830510014 and 0832510014 differ only in the second value, 48
        // against 50, spelled 30 and 32.
        tmpECUVariant = newECUVariant(69);
        allDMERefsWithECUVariantNamesX.put("0830510014", "ME9N62");
        allDMERefsWithECUVariantObjectsX.put("0830510014", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 48, 81, 0, 20);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0832510014", "ME9N62");
        allDMERefsWithECUVariantObjectsX.put("0832510014", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 50, 81, 0, 20);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0832510020", "ME9N62");
        allDMERefsWithECUVariantObjectsX.put("0832510020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 50, 81, 0, 32);
        tmpECUVariant.isNew = true;

        // Opens the N73_R0 block of four 08 keys whose last values run 14, 15, 16, 17, spelled 0E,
        // 0F, 10 and 11.
        tmpECUVariant = newECUVariant(95);
        allDMERefsWithECUVariantNamesX.put("083052000E", "N73_R0");
        allDMERefsWithECUVariantObjectsX.put("083052000E", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 48, 82, 0, 14);
        tmpECUVariant.isNew = true;
        
        allDMERefsWithECUVariantNamesX.put("083052000F", "N73_R0");
        allDMERefsWithECUVariantObjectsX.put("083052000F", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 48, 82, 0, 15);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0830520010", "N73_R0");
        allDMERefsWithECUVariantObjectsX.put("0830520010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 48, 82, 0, 16);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0830520011", "N73_R0");
        allDMERefsWithECUVariantObjectsX.put("0830520011", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 48, 82, 0, 17);
        tmpECUVariant.isNew = true;

        // Opens the MEV17N46 block with two keys.
        tmpECUVariant = newECUVariant(73);
        allDMERefsWithECUVariantNamesX.put("0831440000", "MEV17N46");
        allDMERefsWithECUVariantObjectsX.put("0831440000", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 49, 68, 0, 0);
        tmpECUVariant.isNew = true;
        
        allDMERefsWithECUVariantNamesX.put("0831440001", "MEV17N46");
        allDMERefsWithECUVariantObjectsX.put("0831440001", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 49, 68, 0, 1);
        tmpECUVariant.isNew = true;

        // Name-only ME17N45 key between object blocks; it does not join the MEV17N46 object,
        // because only an objects put links a key to tmpECUVariant.
        allDMERefsWithECUVariantNamesX.put("0831450001", "ME17N45");

        // Opens the MEVD174K block; 085A4A0001 spells 8, 90, 74, 0, 1, with 5A for 90 and 4A for
        // 74.
        tmpECUVariant = newECUVariant(309);
        allDMERefsWithECUVariantNamesX.put("0832330001", "MEVD174K");
        allDMERefsWithECUVariantObjectsX.put("0832330001", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 50, 51, 0, 1);
        tmpECUVariant.isNew = true;
    
        allDMERefsWithECUVariantNamesX.put("085A4A0001", "MEVD174K");
        allDMERefsWithECUVariantObjectsX.put("085A4A0001", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 90, 74, 0, 1);
        tmpECUVariant.isNew = true;

        // Opens the MEV9N46L block; the separate one-key MEV9N46 object for 08314C0001 is built
        // near the end of this method.
        tmpECUVariant = newECUVariant(75);
        allDMERefsWithECUVariantNamesX.put("08324C0001", "MEV9N46L");
        allDMERefsWithECUVariantObjectsX.put("08324C0001", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 50, 76, 0, 1);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("08324C0011", "MEV9N46L");
        allDMERefsWithECUVariantObjectsX.put("08324C0011", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 50, 76, 0, 17);
        tmpECUVariant.isNew = true;

        // 08334C0011 differs from 08324C0011 only in the second value, 51 against 50, and joins
        // the same object.
        allDMERefsWithECUVariantNamesX.put("08334C0011", "MEV9N46L");
        allDMERefsWithECUVariantObjectsX.put("08334C0011", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 51, 76, 0, 17);
        tmpECUVariant.isNew = true;

        // Opens the ME9N62_2 block, which uses its own object apart from the ME9N62 block.
        tmpECUVariant = newECUVariant(70);
        allDMERefsWithECUVariantNamesX.put("08324D0020", "ME9N62_2");
        allDMERefsWithECUVariantObjectsX.put("08324D0020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 50, 77, 0, 32);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0834510020", "ME9N62_2");
        allDMERefsWithECUVariantObjectsX.put("0834510020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 52, 81, 0, 32);
        tmpECUVariant.isNew = true;

        // Opens the ME9N45 block: 083257000F and 0830570010.
        tmpECUVariant = newECUVariant(68);
        allDMERefsWithECUVariantNamesX.put("083257000F", "ME9N45");
        allDMERefsWithECUVariantObjectsX.put("083257000F", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 50, 87, 0, 15);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0830570010", "ME9N45");
        allDMERefsWithECUVariantObjectsX.put("0830570010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 48, 87, 0, 16);
        tmpECUVariant.isNew = true;

        // Name-only MSDA70 key.
        allDMERefsWithECUVariantNamesX.put("0833320000", "MSDA70");

        // Opens the MSD80 block; 0841310000 spells 8, 65, 49, 0, 0.
        tmpECUVariant = newECUVariant(86);
        allDMERefsWithECUVariantNamesX.put("0833330000", "MSD80");
        allDMERefsWithECUVariantObjectsX.put("0833330000", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 51, 51, 0, 0);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0841310000", "MSD80");
        allDMERefsWithECUVariantObjectsX.put("0841310000", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 65, 49, 0, 0);
        tmpECUVariant.isNew = true;

        // Opens the MSV70 block; 0833340100 carries 1 in the fourth value and 0 in the fifth.
        tmpECUVariant = newECUVariant(91);
        allDMERefsWithECUVariantNamesX.put("0833340000", "MSV70");
        allDMERefsWithECUVariantObjectsX.put("0833340000", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 51, 52, 0, 0);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0833340100", "MSV70");
        allDMERefsWithECUVariantObjectsX.put("0833340100", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 51, 52, 1, 0);
        tmpECUVariant.isNew = true;

        // Name-only N73TU_R0 key.
        allDMERefsWithECUVariantNamesX.put("0834340001", "N73TU_R0");

        // Opens the D50M57A0 block; its keys sit next to the D50M57A1 keys 0800590020 and
        // 0835390020 but end in 10, value 16, rather than 20, value 32.
        tmpECUVariant = newECUVariant(29);
        allDMERefsWithECUVariantNamesX.put("0800590010", "D50M57A0");
        allDMERefsWithECUVariantObjectsX.put("0800590010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 0, 89, 0, 16);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0835390010", "D50M57A0");
        allDMERefsWithECUVariantObjectsX.put("0835390010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 53, 57, 0, 16);
        tmpECUVariant.isNew = true;

        // Opens the D51MM670 block of three 08 keys; 08005A0010 spells 8, 0, 90, 0, 16.
        tmpECUVariant = newECUVariant(36);
        allDMERefsWithECUVariantNamesX.put("08005A0010", "D51MM670");
        allDMERefsWithECUVariantObjectsX.put("08005A0010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 0, 90, 0, 16);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0835410010", "D51MM670");
        allDMERefsWithECUVariantObjectsX.put("0835410010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 53, 65, 0, 16);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0835410011", "D51MM670");
        allDMERefsWithECUVariantObjectsX.put("0835410011", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 53, 65, 0, 17);
        tmpECUVariant.isNew = true;

        // One-key N62_TUE block.
        tmpECUVariant = newECUVariant(93);
        allDMERefsWithECUVariantNamesX.put("0835510020", "N62_TUE");
        allDMERefsWithECUVariantObjectsX.put("0835510020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 53, 81, 0, 32);
        tmpECUVariant.isNew = true;

        // Opens the MSD80N43 block of four 08 keys: two 0836 keys with 54, 54 and two 0854 keys
        // with 84, 80.
        tmpECUVariant = newECUVariant(87);
        allDMERefsWithECUVariantNamesX.put("0836360000", "MSD80N43");
        allDMERefsWithECUVariantObjectsX.put("0836360000", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 54, 54, 0, 0);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0836360010", "MSD80N43");
        allDMERefsWithECUVariantObjectsX.put("0836360010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 54, 54, 0, 16);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0854500000", "MSD80N43");
        allDMERefsWithECUVariantObjectsX.put("0854500000", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 84, 80, 0, 0);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0854500010", "MSD80N43");
        allDMERefsWithECUVariantObjectsX.put("0854500010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 84, 80, 0, 16);
        tmpECUVariant.isNew = true;

        // Opens the MSV80 block; 084D570000 spells 8, 77, 87, 0, 0.
        tmpECUVariant = newECUVariant(92);
        allDMERefsWithECUVariantNamesX.put("0836370000", "MSV80");
        allDMERefsWithECUVariantObjectsX.put("0836370000", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 54, 55, 0, 0);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084D570000", "MSV80");
        allDMERefsWithECUVariantObjectsX.put("084D570000", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 77, 87, 0, 0);
        tmpECUVariant.isNew = true;

        // Name-only MSD85Y keys.
        allDMERefsWithECUVariantNamesX.put("0837320001", "MSD85Y");
        allDMERefsWithECUVariantNamesX.put("08565A0001", "MSD85Y");

        // One-key N62_TUE2 block.
        tmpECUVariant = newECUVariant(94);
        allDMERefsWithECUVariantNamesX.put("0837510020", "N62_TUE2");
        allDMERefsWithECUVariantObjectsX.put("0837510020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 55, 81, 0, 32);
        tmpECUVariant.isNew = true;

        // Opens the MSD85 block with two keys that differ in the third value, 56 and 57, spelled
        // 38 and 39.
        tmpECUVariant = newECUVariant(312);
        allDMERefsWithECUVariantNamesX.put("0839380001", "MSD85");
        allDMERefsWithECUVariantObjectsX.put("0839380001", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 57, 56, 0, 1);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0839390001", "MSD85");
        allDMERefsWithECUVariantObjectsX.put("0839390001", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 57, 57, 0, 1);
        tmpECUVariant.isNew = true;

        // MVD1722 keys get names only here; the manual fill later puts the same keys with the same
        // name and gives them an object.
        allDMERefsWithECUVariantNamesX.put("08444D0002", "MVD1722");
        allDMERefsWithECUVariantNamesX.put("0859530002", "MVD1722");

        // D60PSA0 keys are name-only at this stage; the manual fill later links all four D60PSA0
        // keys, including 084E450020, to one shared object.
        allDMERefsWithECUVariantNamesX.put("0844560020", "D60PSA0");
        allDMERefsWithECUVariantNamesX.put("0844560021", "D60PSA0");
        allDMERefsWithECUVariantNamesX.put("0844560022", "D60PSA0");

        // Same name as the three keys above, and the manual fill links this key too.
        allDMERefsWithECUVariantNamesX.put("084E450020", "D60PSA0");

        // Opens the D50M57C0 block of two keys.
        tmpECUVariant = newECUVariant(32);
        allDMERefsWithECUVariantNamesX.put("084A450010", "D50M57C0");
        allDMERefsWithECUVariantObjectsX.put("084A450010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 69, 0, 16);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084A450011", "D50M57C0");
        allDMERefsWithECUVariantObjectsX.put("084A450011", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 69, 0, 17);
        tmpECUVariant.isNew = true;

        // Opens the D50M57E0 block of eight 08 keys on 084A45 and 084A46.
        tmpECUVariant = newECUVariant(34);
        allDMERefsWithECUVariantNamesX.put("084A450012", "D50M57E0");
        allDMERefsWithECUVariantObjectsX.put("084A450012", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 69, 0, 18);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084A450013", "D50M57E0");
        allDMERefsWithECUVariantObjectsX.put("084A450013", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 69, 0, 19);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084A450014", "D50M57E0");
        allDMERefsWithECUVariantObjectsX.put("084A450014", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 69, 0, 20);
        tmpECUVariant.isNew = true;

        // 084A450071 spells 8, 74, 69, 0, 113, since 71 in hex is 113; the neighbouring
        // 084A450070, value 112, belongs to the D50M57D0 object instead.
        allDMERefsWithECUVariantNamesX.put("084A450071", "D50M57E0");
        allDMERefsWithECUVariantObjectsX.put("084A450071", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 69, 0, 113);
        tmpECUVariant.isNew = true;

        // 084A460011 spells 8, 74, 70, 0, 17, moving the third value from 45 to 46 while staying
        // in this block.
        allDMERefsWithECUVariantNamesX.put("084A460011", "D50M57E0");
        allDMERefsWithECUVariantObjectsX.put("084A460011", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 74, 70, 0, 17);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084A460012", "D50M57E0");
        allDMERefsWithECUVariantObjectsX.put("084A460012", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 74, 70, 0, 18);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084A460013", "D50M57E0");
        allDMERefsWithECUVariantObjectsX.put("084A460013", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 70, 0, 19);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084A460014", "D50M57E0");
        allDMERefsWithECUVariantObjectsX.put("084A460014", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 70, 0, 20);
        tmpECUVariant.isNew = true;


        // Opens the D50M57D0 block of two keys, taken from the same 084A45 and 084A46 ranges as
        // the block above.
        tmpECUVariant = newECUVariant(33);
        allDMERefsWithECUVariantNamesX.put("084A450070", "D50M57D0");
        allDMERefsWithECUVariantObjectsX.put("084A450070", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 69, 0, 112);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084A460010", "D50M57D0");
        allDMERefsWithECUVariantObjectsX.put("084A460010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 70, 0, 16);
        tmpECUVariant.isNew = true;

        // MS_S65, MS_S65_2 and MS_S65_3 each get a new object, so 084A590000, 084A590001 and
        // 084A590002 lead to three distinct objects with one reference each, although their keys
        // differ only in the last value.
        tmpECUVariant = newECUVariant(76);
        allDMERefsWithECUVariantNamesX.put("084A590000", "MS_S65");
        allDMERefsWithECUVariantObjectsX.put("084A590000", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 89, 0, 0);
        tmpECUVariant.isNew = true;

        tmpECUVariant = newECUVariant(77);
        allDMERefsWithECUVariantNamesX.put("084A590001", "MS_S65_2"); 
        allDMERefsWithECUVariantObjectsX.put("084A590001", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 89, 0, 1);
        tmpECUVariant.isNew = true;

        tmpECUVariant = newECUVariant(310);
        allDMERefsWithECUVariantNamesX.put("084A590002", "MS_S65_3");
        allDMERefsWithECUVariantObjectsX.put("084A590002", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 89, 0, 2);
        tmpECUVariant.isNew = true;

        // One-key MSS60 block.
        tmpECUVariant = newECUVariant(89);
        allDMERefsWithECUVariantNamesX.put("084A5A0000", "MSS60");
        allDMERefsWithECUVariantObjectsX.put("084A5A0000", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 90, 0, 0);
        tmpECUVariant.isNew = true;

        // Opens the D60M47A0 block of thirteen 08 keys: seven on 084C50 and six on 084C51.
        tmpECUVariant = newECUVariant(38);
        allDMERefsWithECUVariantNamesX.put("084C500010", "D60M47A0");
        allDMERefsWithECUVariantObjectsX.put("084C500010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 80, 0, 16);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084C500011", "D60M47A0");
        allDMERefsWithECUVariantObjectsX.put("084C500011", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 80, 0, 17);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084C500012", "D60M47A0");
        allDMERefsWithECUVariantObjectsX.put("084C500012", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 80, 0, 18);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084C500020", "D60M47A0");
        allDMERefsWithECUVariantObjectsX.put("084C500020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 80, 0, 32);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084C500021", "D60M47A0");
        allDMERefsWithECUVariantObjectsX.put("084C500021", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 80, 0, 33);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084C500030", "D60M47A0");
        allDMERefsWithECUVariantObjectsX.put("084C500030", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 80, 0, 48);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084C500031", "D60M47A0");
        allDMERefsWithECUVariantObjectsX.put("084C500031", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 80, 0, 49);
        tmpECUVariant.isNew = true;

        // First of the 084C51 keys; they join the same object as the 084C50 keys above, since no
        // newECUVariant comes between.
        allDMERefsWithECUVariantNamesX.put("084C510010", "D60M47A0");
        allDMERefsWithECUVariantObjectsX.put("084C510010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 81, 0, 16);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084C510011", "D60M47A0");
        allDMERefsWithECUVariantObjectsX.put("084C510011", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 81, 0, 17);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084C510012", "D60M47A0");
        allDMERefsWithECUVariantObjectsX.put("084C510012", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 81, 0, 18);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084C510020", "D60M47A0");
        allDMERefsWithECUVariantObjectsX.put("084C510020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 81, 0, 32);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084C510021", "D60M47A0");
        allDMERefsWithECUVariantObjectsX.put("084C510021", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 81, 0, 33);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084C510022", "D60M47A0");
        allDMERefsWithECUVariantObjectsX.put("084C510022", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 81, 0, 34);
        tmpECUVariant.isNew = true;

        // Opens the D60M57D0 block: 084C520010, 084C520011 and 084C520020.
        tmpECUVariant = newECUVariant(40);
        allDMERefsWithECUVariantNamesX.put("084C520010", "D60M57D0");
        allDMERefsWithECUVariantObjectsX.put("084C520010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 82, 0, 16);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084C520011", "D60M57D0");
        allDMERefsWithECUVariantObjectsX.put("084C520011", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 82, 0, 17);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084C520020", "D60M57D0");
        allDMERefsWithECUVariantObjectsX.put("084C520020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 82, 0, 32);
        tmpECUVariant.isNew = true;

        // One-key D60M57A0 block; 084C520060 shares the 084C52 start with the block above but goes
        // to a separate object.
        tmpECUVariant = newECUVariant(39);
        allDMERefsWithECUVariantNamesX.put("084C520060", "D60M57A0");
        allDMERefsWithECUVariantObjectsX.put("084C520060", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 82, 0, 96);
        tmpECUVariant.isNew = true;

        // Opens the D62M57B0 block of five 084C53 keys; 084C530050 goes to the D62M57A0 object
        // after it.
        tmpECUVariant = newECUVariant(44);
        allDMERefsWithECUVariantNamesX.put("084C530010", "D62M57B0");
        allDMERefsWithECUVariantObjectsX.put("084C530010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 83, 0, 16);
        tmpECUVariant.isNew = true;
        
        allDMERefsWithECUVariantNamesX.put("084C530011", "D62M57B0");
        allDMERefsWithECUVariantObjectsX.put("084C530011", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 83, 0, 17);
        tmpECUVariant.isNew = true;
        
        allDMERefsWithECUVariantNamesX.put("084C530012", "D62M57B0");
        allDMERefsWithECUVariantObjectsX.put("084C530012", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 83, 0, 18);
        tmpECUVariant.isNew = true;
        
        allDMERefsWithECUVariantNamesX.put("084C530020", "D62M57B0");
        allDMERefsWithECUVariantObjectsX.put("084C530020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 83, 0, 32);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084C530030", "D62M57B0");
        allDMERefsWithECUVariantObjectsX.put("084C530030", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 83, 0, 48);
        tmpECUVariant.isNew = true;

        // One-key D62M57A0 block.
        tmpECUVariant = newECUVariant(43);
        allDMERefsWithECUVariantNamesX.put("084C530050", "D62M57A0");
        allDMERefsWithECUVariantObjectsX.put("084C530050", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 83, 0, 80);
        tmpECUVariant.isNew = true;

        // Opens the D63MM670 block with two keys.
        tmpECUVariant = newECUVariant(45);
        allDMERefsWithECUVariantNamesX.put("084C540010", "D63MM670");
        allDMERefsWithECUVariantObjectsX.put("084C540010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 84, 0, 16);
        tmpECUVariant.isNew = true;
        
        allDMERefsWithECUVariantNamesX.put("084C540011", "D63MM670");
        allDMERefsWithECUVariantObjectsX.put("084C540011", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 76, 84, 0, 17);
        tmpECUVariant.isNew = true;
        
        // This MV1722 entry is replaced by the manual fill, which puts 084D310001 again with a
        // fresh object; after that, neither table refers to the object built here.
        tmpECUVariant = newECUVariant(315);
        allDMERefsWithECUVariantNamesX.put("084D310001", "MV1722");
        allDMERefsWithECUVariantObjectsX.put("084D310001", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 77, 49, 0, 1);
        tmpECUVariant.isNew = true;

        // MEVD17KW and MEVD176K are separate objects although their keys 084D560001 and 084D560002
        // differ only in the last value.
        tmpECUVariant = newECUVariant(791);
        allDMERefsWithECUVariantNamesX.put("084D560001", "MEVD17KW");
        allDMERefsWithECUVariantObjectsX.put("084D560001", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 77, 86, 0, 1);
        tmpECUVariant.isNew = true;

        tmpECUVariant = newECUVariant(790);
        allDMERefsWithECUVariantNamesX.put("084D560002", "MEVD176K");
        allDMERefsWithECUVariantObjectsX.put("084D560002", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 77, 86, 0, 2);
        tmpECUVariant.isNew = true;

        // 0859510001 joins the MEVD176K object, which then holds 8, 77, 86, 0, 2 and 8, 89, 81, 0,
        // 1.
        allDMERefsWithECUVariantNamesX.put("0859510001", "MEVD176K");
        allDMERefsWithECUVariantObjectsX.put("0859510001", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 89, 81, 0, 1);
        tmpECUVariant.isNew = true;


        // Name-only D60TMCA key.
        allDMERefsWithECUVariantNamesX.put("084E450010", "D60TMCA");
        
        // Opens the MEV17_2 block; 08504C0002 goes to the separate MEV17_2N object right after.
        tmpECUVariant = newECUVariant(72);
        allDMERefsWithECUVariantNamesX.put("08504C0001", "MEV17_2");
        allDMERefsWithECUVariantObjectsX.put("08504C0001",tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 80, 76, 0, 1);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("08504C0010", "MEV17_2");
        allDMERefsWithECUVariantObjectsX.put("08504C0010",tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 80, 76, 0, 16);
        tmpECUVariant.isNew = true;

        // One-key MEV17_2N block.
        tmpECUVariant = newECUVariant(308);
        allDMERefsWithECUVariantNamesX.put("08504C0002", "MEV17_2N");
        allDMERefsWithECUVariantObjectsX.put("08504C0002", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 80, 76, 0, 2);
        tmpECUVariant.isNew = true;

        // Opens the MED17_2 block, which has 75, written 4B, where MEV17_2 has 76.
        tmpECUVariant = newECUVariant(71);
        allDMERefsWithECUVariantNamesX.put("08504B0001", "MED17_2");
        allDMERefsWithECUVariantObjectsX.put("08504B0001", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 80, 75, 0, 1);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("08504B0010", "MED17_2");
        allDMERefsWithECUVariantObjectsX.put("08504B0010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 80, 75, 0, 16);
        tmpECUVariant.isNew = true;

        // One-key MED17_2N block.
        tmpECUVariant = newECUVariant(307);
        allDMERefsWithECUVariantNamesX.put("08504B0002", "MED17_2N");
        allDMERefsWithECUVariantObjectsX.put("08504B0002", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 80, 75, 0, 2);
        tmpECUVariant.isNew = true;

        // Name-only EDME82 and EDMEM12 keys.
        allDMERefsWithECUVariantNamesX.put("0856300001", "EDME82");  
        allDMERefsWithECUVariantNamesX.put("085A4D0000", "EDMEM12");  


        // Opens the D70N47A0 block with two 0857410 keys; 0857410020 gets the D70N47B0 object
        // next.
        tmpECUVariant = newECUVariant(299);
        allDMERefsWithECUVariantNamesX.put("0857410010", "D70N47A0");
        allDMERefsWithECUVariantObjectsX.put("0857410010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 87, 65, 0, 16);
        tmpECUVariant.isNew = true;
        
        allDMERefsWithECUVariantNamesX.put("0857410011", "D70N47A0");
        allDMERefsWithECUVariantObjectsX.put("0857410011", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 87, 65, 0, 17);
        tmpECUVariant.isNew = true;

        // One-key D70N47B0 block.
        tmpECUVariant = newECUVariant(556);
        allDMERefsWithECUVariantNamesX.put("0857410020", "D70N47B0");
        allDMERefsWithECUVariantObjectsX.put("0857410020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 87, 65, 0, 32);
        tmpECUVariant.isNew = true;

        // Opens the D71N47A0 block of three keys; the other 0857420 keys are split across the B0,
        // C0 and D0 objects that follow.
        tmpECUVariant = newECUVariant(46);
        allDMERefsWithECUVariantNamesX.put("0857420010", "D71N47A0");
        allDMERefsWithECUVariantObjectsX.put("0857420010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 87, 66, 0, 16);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0857420011", "D71N47A0");
        allDMERefsWithECUVariantObjectsX.put("0857420011", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 87, 66, 0, 17);
        tmpECUVariant.isNew = true;
     
        allDMERefsWithECUVariantNamesX.put("0857420030", "D71N47A0");
        allDMERefsWithECUVariantObjectsX.put("0857420030", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 87, 66, 0, 48);
        tmpECUVariant.isNew = true;

        // One-key D71N47B0 block.
        tmpECUVariant = newECUVariant(47);
        allDMERefsWithECUVariantNamesX.put("0857420020", "D71N47B0");
        allDMERefsWithECUVariantObjectsX.put("0857420020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 87, 66, 0, 32);
        tmpECUVariant.isNew = true;

        // Opens the D71N47C0 block with last values 64 and 96, spelled 40 and 60.
        tmpECUVariant = newECUVariant(48);
        allDMERefsWithECUVariantNamesX.put("0857420040", "D71N47C0");
        allDMERefsWithECUVariantObjectsX.put("0857420040", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 87, 66, 0, 64);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0857420060", "D71N47C0");
        allDMERefsWithECUVariantObjectsX.put("0857420060", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 87, 66, 0, 96);
        tmpECUVariant.isNew = true;

        // One-key D71N47D0 block.
        tmpECUVariant = newECUVariant(49);
        allDMERefsWithECUVariantNamesX.put("0857420050", "D71N47D0");
        allDMERefsWithECUVariantObjectsX.put("0857420050", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 87, 66, 0, 80);
        tmpECUVariant.isNew = true;

        // One-key D73N57B0 block; D73N57C0 follows with another one-key block.
        tmpECUVariant = newECUVariant(51);
        allDMERefsWithECUVariantNamesX.put("0857440010", "D73N57B0");
        allDMERefsWithECUVariantObjectsX.put("0857440010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 87, 68, 0, 16);
        tmpECUVariant.isNew = true;

        tmpECUVariant = newECUVariant(52);
        allDMERefsWithECUVariantNamesX.put("0857440030", "D73N57C0");
        allDMERefsWithECUVariantObjectsX.put("0857440030", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 87, 68, 0, 48);
        tmpECUVariant.isNew = true;

        // Opens the D72N47B0 block: its first key is on 085745 and the other three are on 085A5A,
        // all linked to this object.
        tmpECUVariant = newECUVariant(300);
        allDMERefsWithECUVariantNamesX.put("0857450010", "D72N47B0");
        allDMERefsWithECUVariantObjectsX.put("0857450010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 87, 69, 0, 16);
        tmpECUVariant.isNew = true;

        // 085A5A0010 spells 8, 90, 90, 0, 16, since 5A is 90.
        allDMERefsWithECUVariantNamesX.put("085A5A0010", "D72N47B0");
        allDMERefsWithECUVariantObjectsX.put("085A5A0010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 90, 90, 0, 16);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("085A5A0020", "D72N47B0");
        allDMERefsWithECUVariantObjectsX.put("085A5A0020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 90, 90, 0, 32);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("085A5A0030", "D72N47B0");
        allDMERefsWithECUVariantObjectsX.put("085A5A0030", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 90, 90, 0, 48);
        tmpECUVariant.isNew = true;

        // Opens the D73N57D0 block: 0858590010 and 0858590030, while 0858590020 goes to D73N47A0
        // next.
        tmpECUVariant = newECUVariant(53);
        allDMERefsWithECUVariantNamesX.put("0858590010", "D73N57D0");
        allDMERefsWithECUVariantObjectsX.put("0858590010", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 88, 89, 0, 16);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("0858590030", "D73N57D0");
        allDMERefsWithECUVariantObjectsX.put("0858590030", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 88, 89, 0, 48);
        tmpECUVariant.isNew = true;

        // One-key D73N47A0 block.
        tmpECUVariant = newECUVariant(301);
        allDMERefsWithECUVariantNamesX.put("0858590020", "D73N47A0");
        allDMERefsWithECUVariantObjectsX.put("0858590020", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 88, 89, 0, 32);
        tmpECUVariant.isNew = true;

        // One-key MEV9N46 block.
        tmpECUVariant = newECUVariant(74);
        allDMERefsWithECUVariantNamesX.put("08314C0001", "MEV9N46");
        allDMERefsWithECUVariantObjectsX.put("08314C0001", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 49, 76, 0, 1);
        tmpECUVariant.isNew = true;

        // Opens the D50M57E1 block of four keys; 0835390041 spells 8, 53, 57, 0, 65.
        tmpECUVariant = newECUVariant(35);
        allDMERefsWithECUVariantNamesX.put("0835390041", "D50M57E1");
        allDMERefsWithECUVariantObjectsX.put("0835390041", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 53, 57, 0, 65);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084A440041", "D50M57E1");
        allDMERefsWithECUVariantObjectsX.put("084A440041", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 68, 0, 65);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084A440042", "D50M57E1");
        allDMERefsWithECUVariantObjectsX.put("084A440042", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 68, 0, 66);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084A440050", "D50M57E1");
        allDMERefsWithECUVariantObjectsX.put("084A440050", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 74, 68, 0, 80);
        tmpECUVariant.isNew = true;

        // Opens the MSS70 block, the last of the main fill, so tmpECUVariant holds this object
        // when the manual fill starts, until its first newECUVariant replaces it.
        tmpECUVariant = newECUVariant(90);
        allDMERefsWithECUVariantNamesX.put("084B310000", "MSS70");
        allDMERefsWithECUVariantObjectsX.put("084B310000", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 75, 49, 0, 0);
        tmpECUVariant.isNew = true;

        allDMERefsWithECUVariantNamesX.put("084B310001", "MSS70");
        allDMERefsWithECUVariantObjectsX.put("084B310001", tmpECUVariant);
        tmpECUVariant.addDMERef( 8, 75, 49, 0, 1);
        tmpECUVariant.isNew = true;
    }

    /**
     * Runs after initAllDMERefs, so any key put here replaces that key's earlier name and object.
     * In most blocks here newECUVariant is called before every single key, so each of those keys gets
     * its own object even when the id repeats.
     */
    private void initAllDMERefsAddedManually(Hashtable<Integer, ECUVariant> allECUVariantObjects) {      
        
        // Keys of the first blocks here all start with 08000F and differ in the last two values;
        // 08000F18A0 spells 8, 0, 15, 24, 160, with 18 for 24 and A0 for 160.
        tmpECUVariant = newECUVariant(988);
        allDMERefsWithECUVariantNamesX.put("08000F18A0", "D72N47A0");
        allDMERefsWithECUVariantObjectsX.put("08000F18A0", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 24, 160);
        tmpECUVariant.isNew = true;
                  
        // Same id and name as the entry above but a new object, so the three D72N47A0 keys end up
        // on three objects with one reference each.
        tmpECUVariant = newECUVariant(988);
        allDMERefsWithECUVariantNamesX.put("08000F1740", "D72N47A0");
        allDMERefsWithECUVariantObjectsX.put("08000F1740", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 23,64);
        tmpECUVariant.isNew = true;
                  
        tmpECUVariant = newECUVariant(988);
        allDMERefsWithECUVariantNamesX.put("08000F1920", "D72N47A0");
        allDMERefsWithECUVariantObjectsX.put("08000F1920", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 25,32);
        tmpECUVariant.isNew = true;
                  
        // D73N57E0 keys follow the same one-object-per-key pattern.
        tmpECUVariant = newECUVariant(989);
        allDMERefsWithECUVariantNamesX.put("08000F17B0", "D73N57E0");
        allDMERefsWithECUVariantObjectsX.put("08000F17B0", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 23,176);
        tmpECUVariant.isNew = true;
                  
        tmpECUVariant = newECUVariant(989);
        allDMERefsWithECUVariantNamesX.put("08000F10A0", "D73N57E0");
        allDMERefsWithECUVariantObjectsX.put("08000F10A0", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 16,160);
        tmpECUVariant.isNew = true;
                
        // 08000F17B8 spells 8, 0, 15, 23, 184, since B8 is 184.
        tmpECUVariant = newECUVariant(989);
        allDMERefsWithECUVariantNamesX.put("08000F17B8", "D73N57E0");
        allDMERefsWithECUVariantObjectsX.put("08000F17B8", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 23,184);
        tmpECUVariant.isNew = true;
            
        // S55, MEVD1724 and MEVD1725 each get a single key on their own object.
        tmpECUVariant = newECUVariant(990);
        allDMERefsWithECUVariantNamesX.put("08000F17B4", "S55");
        allDMERefsWithECUVariantObjectsX.put("08000F17B4", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 23,180);
        tmpECUVariant.isNew = true;
    
        tmpECUVariant = newECUVariant(991);
        allDMERefsWithECUVariantNamesX.put("08000F1810", "MEVD1724");
        allDMERefsWithECUVariantObjectsX.put("08000F1810", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 24,16);
        tmpECUVariant.isNew = true;

        tmpECUVariant = newECUVariant(992);
        allDMERefsWithECUVariantNamesX.put("08000F17F0", "MEVD1725");
        allDMERefsWithECUVariantObjectsX.put("08000F17F0", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 23,240);
        tmpECUVariant.isNew = true;

        // D70BX7A0 has two keys and, because newECUVariant comes before each, two objects.
        tmpECUVariant = newECUVariant(993);
        allDMERefsWithECUVariantNamesX.put("08000F1FA0", "D70BX7A0");
        allDMERefsWithECUVariantObjectsX.put("08000F1FA0", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 31,160);
        tmpECUVariant.isNew = true;

        tmpECUVariant = newECUVariant(993);
        allDMERefsWithECUVariantNamesX.put("08000F1F90", "D70BX7A0");
        allDMERefsWithECUVariantObjectsX.put("08000F1F90", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 31,144);
        tmpECUVariant.isNew = true;

        // One-key MEVD172Y block.
        tmpECUVariant = newECUVariant(994);
        allDMERefsWithECUVariantNamesX.put("08000F1910", "MEVD172Y");
        allDMERefsWithECUVariantObjectsX.put("08000F1910", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 25,16);
        tmpECUVariant.isNew = true;
        
        // One-key MSD85L6 block; 08000F1090 spells 8, 0, 15, 16, 144.
        tmpECUVariant = newECUVariant(303);
        allDMERefsWithECUVariantNamesX.put("08000F1090", "MSD85L6");
        allDMERefsWithECUVariantObjectsX.put("08000F1090", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 16, 144);
        tmpECUVariant.isNew = true;

        // D75BX7A0 appears here and again after MSD87, both times with id 302, and each call
        // builds its own object.
        tmpECUVariant = newECUVariant(302);
        allDMERefsWithECUVariantNamesX.put("08000F1F80", "D75BX7A0");
        allDMERefsWithECUVariantObjectsX.put("08000F1F80", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 31, 128);
        tmpECUVariant.isNew = true;
        
        // One-key MSD87 block between the two D75BX7A0 entries.
        tmpECUVariant = newECUVariant(298);
        allDMERefsWithECUVariantNamesX.put("08000F1370", "MSD87");
        allDMERefsWithECUVariantObjectsX.put("08000F1370", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 19, 112);
        tmpECUVariant.isNew = true;

        // Second D75BX7A0 key, 08000F1F70, on a fresh object.
        tmpECUVariant = newECUVariant(302);
        allDMERefsWithECUVariantNamesX.put("08000F1F70", "D75BX7A0");
        allDMERefsWithECUVariantObjectsX.put("08000F1F70", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 31, 112);
        tmpECUVariant.isNew = true;
        
        // Unlike the blocks above, both MVD1722 keys are put after one newECUVariant call, so they share
        // this object. The names match the name-only entries set earlier, so only the objects
        // table gains new mappings.
        tmpECUVariant = newECUVariant(316);
        // Replaces the name-only entry from the main fill with the same name, so the names table
        // is unchanged here.
        allDMERefsWithECUVariantNamesX.put("08444D0002", "MVD1722");
        allDMERefsWithECUVariantObjectsX.put("08444D0002", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 68, 77, 0, 2);
        tmpECUVariant.isNew = true;
        // No newECUVariant comes before this key, so it links to the same object as 08444D0002 and
        // adds its own values to it.
        allDMERefsWithECUVariantNamesX.put("0859530002", "MVD1722");
    	allDMERefsWithECUVariantObjectsX.put("0859530002", tmpECUVariant);
    	tmpECUVariant.addDMERef(8, 89, 83, 0, 2);
        tmpECUVariant.isNew = true;

        tmpECUVariant = newECUVariant(41);
        // Opens a shared D60PSA0 object; the four keys that the main fill left name-only now gain
        // objects, all pointing here.
        allDMERefsWithECUVariantNamesX.put("0844560020", "D60PSA0");
        allDMERefsWithECUVariantObjectsX.put("0844560020", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 68, 86, 0, 32);
        tmpECUVariant.isNew = true;
        allDMERefsWithECUVariantNamesX.put("0844560021", "D60PSA0");
    	allDMERefsWithECUVariantObjectsX.put("0844560021", tmpECUVariant);
    	tmpECUVariant.addDMERef(8, 68, 86, 0, 33);
        tmpECUVariant.isNew = true;
        allDMERefsWithECUVariantNamesX.put("0844560022", "D60PSA0");
    	allDMERefsWithECUVariantObjectsX.put("0844560022", tmpECUVariant);
    	tmpECUVariant.addDMERef(8, 68, 86, 0, 34);
        tmpECUVariant.isNew = true;
        // 084E450020 differs from the three keys above in the second value, 78 written 4E, yet
        // still joins this object.
        allDMERefsWithECUVariantNamesX.put("084E450020", "D60PSA0");
    	allDMERefsWithECUVariantObjectsX.put("084E450020", tmpECUVariant);
    	tmpECUVariant.addDMERef(8, 78, 69, 0, 32);
        tmpECUVariant.isNew = true;

        // One-key DME_BX8 block.
        tmpECUVariant = newECUVariant(663);
        allDMERefsWithECUVariantNamesX.put("08000F1D20", "DME_BX8");
        allDMERefsWithECUVariantObjectsX.put("08000F1D20", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 29, 32);
        tmpECUVariant.isNew = true;

	      
        // The two MSV90 keys each get their own object, because newECUVariant is called again before the
        // second key.
        tmpECUVariant = newECUVariant(940);
        allDMERefsWithECUVariantNamesX.put("08000F13E0", "MSV90");
        allDMERefsWithECUVariantObjectsX.put("08000F13E0", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 19, 224);
        tmpECUVariant.isNew = true;
        tmpECUVariant = newECUVariant(940);
        // 08000F1EA0 spells 8, 0, 15, 30, 160, since 1E is 30 and A0 is 160.
        allDMERefsWithECUVariantNamesX.put("08000F1EA0", "MSV90");
        allDMERefsWithECUVariantObjectsX.put("08000F1EA0", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 0, 15, 30, 160);
        tmpECUVariant.isNew = true;

        // Puts 084D310001 again with the same name, id and values as the main fill; the put
        // replaces that earlier object with this fresh one, so lookups of the key reach this
        // object.
        tmpECUVariant = newECUVariant(315);
        allDMERefsWithECUVariantNamesX.put("084D310001", "MV1722");
        allDMERefsWithECUVariantObjectsX.put("084D310001", tmpECUVariant);
        tmpECUVariant.addDMERef(8, 77, 49, 0, 1);
        tmpECUVariant.isNew = true;

    }

    /**
     * Takes the Hashtable of variants keyed by Integer and passes it to both fill methods; both
     * tables are complete once the constructor returns.
     */
    public MD_AllDMERefs( Hashtable<Integer, ECUVariant> allECUVariantObjects)
    {
        // Must run before the manual fill, which replaces keys such as 084D310001 and the D60PSA0
        // keys; in the other order the main fill's mappings for those keys would be the ones left
        // in place.
        initAllDMERefs(allECUVariantObjects);
        // Runs last, so for each key it puts, its name and object are the ones left in the tables.
        initAllDMERefsAddedManually(allECUVariantObjects); 
    }
}
