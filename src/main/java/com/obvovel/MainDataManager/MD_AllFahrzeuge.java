/*
 * Keeps a list of vehicle model records. Each record is built from descriptive strings, numbers, a
 * list of EDC names, a display label and a trailing pair of years. The constructor leaves the list
 * empty, so the package-private initAllFahrzeugModelle must run before the list holds anything.
 * Calling it twice appends every record again, because nothing checks for duplicates. The EDC
 * names stored here are bare, such as "EDC16C31", while MD_AllEDCs keys that name with variant
 * suffixes, so matching the two needs extra handling.
 */
package com.obvovel.MainDataManager;

import com.obvovel.DataClasses.FahrzeugModell;

import java.util.ArrayList;
import java.util.List;

public class MD_AllFahrzeuge {


    public List<FahrzeugModell> allElements;

    /**
     * Only allocates the list; no records exist until initAllFahrzeugModelle runs.
     */
    public MD_AllFahrzeuge()
    {
        allElements = new ArrayList<>();

    }

    /**
     * Appends the records in the fixed order below, so list indexes follow that order and not the
     * seventh argument. The seventh argument runs 1 to 19, then 21 to 40, then 45 and 46, so it
     * cannot serve as a list index.
     */
    void initAllFahrzeugModelle()
    {
        // One local variable is reused for every record. Each add stores the object just built, so
        // reassigning the variable afterwards leaves earlier entries in the list untouched.
        FahrzeugModell tmp_fz_m;

        // The label repeats the second, third, fourth and fifth arguments: "E87", "118d", 90 and
        // 122 become "E87 118d 90KW 122PS". Changing one of those values means editing the label
        // as well. The EDC list uses double-brace initialization, which creates an anonymous
        // ArrayList subclass for each record.
        tmp_fz_m = new FahrzeugModell("1 Series", "E87", "118d", 90, 122, 2004, 1,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E87 118d 90KW 122PS",2004,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("1 Series", "E87", "120d", 120, 163, 2004, 2,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E87 120d 120KW 163PS",2004,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("3 Series", "E90", "318d", 90, 122, 2005, 3,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E90 318d 90KW 122PS",2005,2007);
        allElements.add(tmp_fz_m);

        // The same chassis and name can appear with different power figures. 320d here has 110/150
        // with EDC16C31, and the next record has 120/163 with EDC16C35, so a search by chassis and
        // name alone can return two records.
        tmp_fz_m = new FahrzeugModell("3 Series", "E90", "320d", 110, 150, 2005, 4,
                new ArrayList<String>(){{ add("EDC16C31");}}, "E90 320d 110KW 150PS",2005,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("3 Series", "E90", "320d", 120, 163, 2005, 5,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E90 320d 120KW 163PS",2005,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("3 Series", "E90", "325d", 145, 197, 2006, 6,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E90 325d 145KW 197PS",2006,2010);
        allElements.add(tmp_fz_m);

        // The sixth argument and the trailing pair of years are set independently. Here they are
        // 2005 and 2005 to 2008; in the E92 325d record they are 2007 and 2006 to 2010.
        tmp_fz_m = new FahrzeugModell("3 Series", "E90", "330d", 170, 231, 2005, 7,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E90 330d 170KW 231PS",2005,2008);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("3 Series", "E90", "335d", 210, 286, 2006, 8,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E90 335d 210KW 286PS",2006,2012);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("3 Series", "E91", "318d", 90, 122, 2005, 9,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E91 318d 90KW 122PS",2005,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("3 Series", "E91", "320d", 110, 150, 2005, 10,
                new ArrayList<String>(){{ add("EDC16C31");}}, "E91 320d 110KW 150PS",2005,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("3 Series", "E91", "320d", 120, 163, 2005, 11,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E91 320d 120KW 163PS",2005,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("3 Series", "E91", "325d", 145, 197, 2006, 12,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E91 325d 145KW 197PS",2006,2010);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("3 Series", "E91", "330d", 170, 231, 2005, 13,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E91 330d 170KW 231PS",2005,2008);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("3 Series", "E91", "335d", 210, 286, 2006, 14,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E91 335d 210KW 286PS",2006,2012);
        allElements.add(tmp_fz_m);

        // The sixth argument, 2007, is later than the first year of the trailing pair, 2006, so
        // code that needs one value cannot read it from the other.
        tmp_fz_m = new FahrzeugModell("3 Series", "E92", "325d", 145, 197, 2007, 15,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E92 325d 145KW 197PS",2006,2010);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("3 Series", "E92", "330d", 170, 231, 2006, 16,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E92 330d 170KW 231PS",2006,2008);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("3 Series", "E92", "335d", 210, 286, 2006, 17,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E92 335d 210KW 286PS",2006,2012);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("3 Series", "E93", "325d", 145, 197, 2007, 18,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E93 325d 145KW 197PS",2007,2010);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("3 Series", "E93", "330d", 170, 231, 2007, 19,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E93 330d 170KW 231PS",2007,2008);
        allElements.add(tmp_fz_m);

        // An EDC list can hold more than one name, as here and in the matching E61 record, so
        // consumers must not assume a single-element list.
        tmp_fz_m = new FahrzeugModell("5 Series", "E60", "520d", 120, 163, 2005, 21,
                new ArrayList<String>(){{ add("EDC16C35");
                    add("EDC16C31");}}, "E60 520d 120KW 163PS",2005,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("5 Series", "E60", "525d", 130, 177, 2005, 22,
                new ArrayList<String>(){{ add("EDC16C31");}}, "E60 525d 130KW 177PS",2004,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("5 Series", "E60", "525d", 145, 197, 2007, 23,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E60 525d 145KW 197PS",2007,2010);
        allElements.add(tmp_fz_m);

        // The trailing pair 2003 to 2005 ends in the same year as the sixth argument; the later
        // 530d records start where this one ends.
        tmp_fz_m = new FahrzeugModell("5 Series", "E60", "530d", 160, 218, 2005, 24,
                new ArrayList<String>(){{ add("EDC16C31");}}, "E60 530d 160KW 218PS",2003,2005);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("5 Series", "E60", "530d", 170, 231, 2005, 25,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E60 530d 170KW 231PS",2005,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("5 Series", "E60", "530d", 173, 235, 2007, 26,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E60 530d 173KW 235PS",2007,2010);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("5 Series", "E60", "535d", 200, 272, 2004, 27,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E60 535d 200KW 272PS",2004,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("5 Series", "E60", "535d", 210, 286, 2007, 28,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E60 535d 210KW 286PS",2007,2010);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("5 Series", "E61", "520d", 120, 163, 2005, 29,
                new ArrayList<String>(){{ add("EDC16C35");
                    add("EDC16C31");}}, "E61 520d 120KW 163PS",2005,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("5 Series", "E61", "525d", 130, 177, 2005, 30,
                new ArrayList<String>(){{ add("EDC16C31");}}, "E61 525d 130KW 177PS",2004,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("5 Series", "E61", "525d", 145, 197, 2007, 31,
                new ArrayList<String>(){{ add("EDC16C35");}}, "E61 525d 145KW 197PS",2007,2010);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("5 Series", "E61", "530d", 160, 218, 2005, 32,
                new ArrayList<String>(){{ add("EDC16C31");}}, "E61 530d 160KW 218PS",2003,2005);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("5 Series", "E61", "530d", 170, 231, 2005, 33,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E61 530d 170KW 231PS",2005,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("5 Series", "E61", "530d", 173, 235, 2007, 34,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E61 530d 173KW 235PS",2007,2010);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("5 Series", "E61", "535d", 200, 272, 2004, 35,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E61 535d 200KW 272PS",2004,2007);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("5 Series", "E61", "535d", 210, 286, 2007, 36,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E61 535d 210KW 286PS",2007,2010);
        allElements.add(tmp_fz_m);

        // The E63 and E64 records below hold identical values apart from the chassis code and the
        // seventh argument.
        tmp_fz_m = new FahrzeugModell("6 Series", "E63", "635d", 210, 286, 2007, 37,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E63 635d 210KW 286PS",2007,2010);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("6 Series", "E64", "635d", 210, 286, 2007, 38,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E64 635d 210KW 286PS",2007,2010);
        allElements.add(tmp_fz_m);

        // The name "730d " has a trailing space and the label contains a double space. Exact
        // string comparisons therefore treat this record as different from the "730d" record that
        // follows.
        tmp_fz_m = new FahrzeugModell("7 Series", "E65", "730d ", 170, 231, 2005, 39,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E65 730d  170KW 231PS",2005,2008);
        allElements.add(tmp_fz_m);

        // The trailing pair 2001 to 2005 begins before the sixth argument, 2002.
        tmp_fz_m = new FahrzeugModell("7 Series", "E65", "730d", 160, 218, 2002, 40,
                new ArrayList<String>(){{ add("EDC16C31");}}, "E65 730d 160KW 218PS",2001,2005);
        allElements.add(tmp_fz_m);

        // Both X5/X6 records put two chassis codes into one string, "E70/E71". Unlike the rows
        // above, the label does not start with the second argument; it starts with "E7x".
        tmp_fz_m = new FahrzeugModell("X5/X6 Series", "E70/E71", "X5/X6 xDrive30d", 173, 235, 2007, 45,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E7x X5/X6 xDrive30d 173KW 235PS",2007,2010);
        allElements.add(tmp_fz_m);

        tmp_fz_m = new FahrzeugModell("X5/X6 Series", "E70/E71", "X5/X6 xDrive35d", 210, 286, 2007, 46,
                new ArrayList<String>(){{ add("EDC16CP35");}}, "E7x X5/X6 xDrive35d 210KW 286PS",2007,2010);
        // Last record added; the list then holds 40 entries, in the order shown.
        allElements.add(tmp_fz_m);
    }
}
