/*
 * Builds a lookup table that maps one-character strings to arrays of seven replacement strings,
 * and offers a static text decoding entry point. The constructor fills the table by calling
 * init(). allElements is a public mutable field, so callers read it and can change it directly.
 * decodeTxtWithEcode is static, never touches the table or any instance state, and returns its
 * input unchanged.
 */
package com.obvovel.MainDataManager;

import java.util.HashMap;

public class DummyScreen {

    /**
     * Hashmap key = string value to be replaced (EG: @, #, whitespace, a, b, c...etc)
     * string[] values = set of 7 characters used as replacements for the key
     *
     * NOTE: a replacement value can also be a key of its own.
     *
     */
    public HashMap<String,String[]> allElements;

    /**
     * Construction always goes through init(), so allElements is filled and non-null once the
     * constructor returns.
     */
    public DummyScreen()
    {
        init();
    }

    /**
     * Public, so it can be run again. Each call assigns a brand-new map instead of clearing the
     * old one, which drops any caller edits to the table; a caller still holding the previous map
     * reference keeps the old contents.
     */
    public void init()
    {
        // HashMap.put overwrites on a duplicate key, so a key listed twice below would keep only
        // its later array; each key appears once. Characters with no row, such as "*" or "~", get
        // null back from allElements.get, so lookups must handle null.
        allElements = new HashMap<>();

        // Each array below has seven entries. An entry can repeat within one array (the "-" row
        // has "z" twice) or equal its own key (the "z" row contains "z"), so a replacement does
        // not identify its key uniquely.
        allElements.put(" ", new String[] {"q","b","Ü","K","d","1","â"});
        allElements.put("!", new String[] {"[","}","r","c","µ","m","Î"});
        allElements.put("#", new String[] {"Û","-",":","/","¢","+","Ý"});
        allElements.put("$", new String[] {"A","Ü","-","0","ø","Ò","t"});
        allElements.put("%", new String[] {"u","®","Ë","S","k","P","&"});
        allElements.put("&", new String[] {"Ò","Ð","Z","ê","A","ï","["});
        // "\'" and "'" are the same one-character string in Java; the "W" row uses the unescaped
        // form.
        allElements.put("\'", new String[] {"ÿ","(","5","R","ý","Ã","ó"});
        allElements.put("(", new String[] {"@","þ","¢","<","«","d","y"});
        allElements.put(")", new String[] {"3","î","á","ô","È","ß","!"});
        allElements.put("+", new String[] {"µ","_",";","Ç","6","¯","/"});
        allElements.put(",", new String[] {"b","è","O","Ò","w","F","Z"});
        allElements.put("-", new String[] {":","z","o","$","B","z","ë"});
        allElements.put(".", new String[] {"n","Î","æ",";","f","µ","k"});
        allElements.put("/", new String[] {"¥","Â","û","á",".","ü","Þ"});
        //Zero
        allElements.put("0", new String[] {"·","Ö","¯","¡","Á","Â","l"});
        allElements.put("1", new String[] {"±","È","u","j","ð","0","@"});
        // Index 0 here is a real newline character, which is itself a key (the "\n" row), so
        // output taken from this row can contain line breaks.
        allElements.put("2", new String[] {"\n","u","Ê","®","9","¶","Q"});
        allElements.put("3", new String[] {"í","ò","ä","2","L","¢","¨"});
        allElements.put("4", new String[] {"Ì","¨","H","U","¼","r","ø"});
        allElements.put("5", new String[] {"Ä",".","Ú","6","@","E","P"});
        allElements.put("6", new String[] {"õ","@","Å","å","À","º","."});
        allElements.put("7", new String[] {"Ý","ó","9","@","v","ø","Ò"});
        allElements.put("8", new String[] {"Ó","¢","g","_","î","A","Æ"});
        //Nine
        allElements.put("9", new String[] {"X","´","¦","¼","Î","L","#"});

        allElements.put(":", new String[] {"k","]","£","û","]","5","1"});
        allElements.put(";", new String[] {"P","#","Á","+","Ñ","½","õ"});
        allElements.put("<", new String[] {"$","%","Ì","Û","ì","÷","Y"});
        allElements.put("=", new String[] {"Ú","¡","§",")","N","æ","³"});
        allElements.put(">", new String[] {"}","ü","s","D","ô","v","e"});
        allElements.put("?", new String[] {"ò","$","e","i","ë",":","ç"});
        // Index 6 of the "@" row is a single space, which is also the first key in the table.
        // Chained lookups can therefore loop: "@" gives " ", and " " has its own seven
        // replacements.
        allElements.put("@", new String[] {"x","y","a","f","-","£"," "});
        //Capital A
        allElements.put("A", new String[] {"Õ","á","k","e","¾","p",">"});
        //Capital B
        allElements.put("B", new String[] {"ã","K","J","é","Ó",",","¬"});
        //Capital C
        allElements.put("C", new String[] {"²","«","&","W","M","²","Ì"});
        //Capital D
        allElements.put("D", new String[] {"ö","<","G","9","\u00AD","Ð","R"});
        //Capital E
        allElements.put("E", new String[] {"v",":","ö","Ú","³","|","À"});

        //Capital F
        allElements.put("F", new String[] {"T","H","½","#","ê","ë","2"});

        //Capital G
        allElements.put("G", new String[] {"7","p","È","ã","R","K","m"});

        //Capital H
        allElements.put("H", new String[] {"0","a","6","g","t","=","C"});

        //Capital I
        allElements.put("I", new String[] {"ê",">","M","`","X","°","v"});

        allElements.put("J", new String[] {"å","Ú","»","o","n","å","¦"});


        //Capital K
        allElements.put("K", new String[] {"Y","Ì"," ","]","è","Í","9"});
        //Capital L
        allElements.put("L", new String[] {"9","×","°","¶","Õ","á","ð"});
        //Capital M
        allElements.put("M", new String[] {"Â","Õ","¸","ý","¯","b","I"});
        //Capital N
        allElements.put("N", new String[] {"´","t","Ð","¿","m","ÿ","ö"});
        allElements.put("O", new String[] {"(","x","n","÷","j","¤","Â"});
        //Capital P
        allElements.put("P", new String[] {"R","W","0",",","3","8","©"});
        //Capital Q
        allElements.put("Q", new String[] {"t","Ò","#","ö"," ","Ï","$"});

        allElements.put("R", new String[] {"m","Z","Q","=","T",")","b"});
        allElements.put("S", new String[] {",","r","Þ","Ó","K","ò","ÿ"});
        //Capital T
        allElements.put("T", new String[] {"e","ù","b","r","h","à","A"});
        //Capital U
        allElements.put("U", new String[] {"×","Ó","¨","V","Ì","ö","¿"});
        //Capital V
        allElements.put("V", new String[] {"û","»","Â","G","´"," ","Ó"});
        allElements.put("W", new String[] {"/","÷","t","²","'","N","'"});
        allElements.put("X", new String[] {"Ã","/","÷","¢","a","â","0"});
        //Capital Y
        allElements.put("Y", new String[] {"Ù","e","É","ì","ã","C","à"});
        allElements.put("Z", new String[] {"g","4","/","(","{","'","Ü"});

        allElements.put("[", new String[] {"Z","Ù","!","E","E","¸","%"});
        // This key is the single line-feed character, not a backslash followed by n. A "\r" from
        // Windows line endings has no entry and returns null.
        allElements.put("\n", new String[] {"&","Û","Æ","ø","/","c","å"});
        // Index 4 maps "]" to a newline, another path back into the "\n" row.
        allElements.put("]", new String[] {"Å","º","Ô","d","\n","V","Ö"});

        //underscore _
        allElements.put("_", new String[] {"6","&","Î","P","7","Ç","="});


        // Lowercase letters are keys separate from the uppercase rows above, so lookups are
        // case-sensitive: "a" and "A" return different arrays.
        allElements.put("a", new String[] {"©","ï","¡","À","°","@","Õ"});
        allElements.put("b", new String[] {"_","ý","`","h","ç","Á","¯"});
        allElements.put("c", new String[] {"Ë","Ý","j","C","P","¿","á"});
        //Lower d
        allElements.put("d", new String[] {"2","f","®","ñ","!","Æ","_"});
        allElements.put("e", new String[] {"»","0",".","s","l","±","]"});
        allElements.put("f", new String[] {"Ô","ú","Ù","t","£","¬","5"});
        allElements.put("g", new String[] {"|","Y","Õ","£","Ç","9","ä"});
        //Lower h
        allElements.put("h", new String[] {"Ç","æ","+","!","÷","ª","ô"});
        allElements.put("i", new String[] {"D","U","´","ù","Æ","Ë","¸"});

        allElements.put("j", new String[] {"è","o","µ","¹",":","ê","j"});
        allElements.put("k", new String[] {"Ø","¥","<","à","½","¨","µ"});
        allElements.put("l", new String[] {"W","ø","]","¬","Ð","H","Á"});
        allElements.put("m", new String[] {"¨","w","4","ª","z","Ö","V"});
        allElements.put("n", new String[] {"S"," ","Û","\u00AD","Å","ú","ñ"});
        allElements.put("o", new String[] {"®","'","7","M","g","·","É"});
        allElements.put("p", new String[] {"h","1","¥","þ","É","J","ã"});
        allElements.put("q", new String[] {"î","ë","Ø","v","S","q","Ô"});
        allElements.put("r", new String[] {"`",",","í","æ","Ý","\n","¼"});
        allElements.put("s", new String[] {"ð","¹","ï","è","}",".","W"});

        allElements.put("t", new String[] {"¿","m","i","y","Ï","ì","é"});

        allElements.put("u", new String[] {"-","-","p","õ","c","Î","ß"});

        allElements.put("v", new String[] {"^","=","ã","Ø","H","X","N"});

        allElements.put("w", new String[] {"a","ä","c","Ã","$","ð","U"});

        allElements.put("x", new String[] {"É","ñ","¶","ï","Þ","U","í"});

        allElements.put("y", new String[] {"÷","³",")","©","ï","2","8"});

        allElements.put("z", new String[] {"G","L","l","z","x","Z","ù"});
    }


    /**
     * Performs no substitution and never reads ecode. txt comes back exactly as passed, null
     * included, and a null ecode raises no exception.
     */
    public static String decodeTxtWithEcode(String txt, Integer ecode)
    {
        return txt;
    }
}
