/*
 * Splits a team name at the first level marker it contains, a team number or age group, trying
 * markers in list order. Returns the text before the marker, and then the marker with whatever
 * follows it; a name without a marker comes back as a one-element array.
 */
package com.norvilor.helper;

import java.util.ArrayList;

public class UscoreNameSplit {
    private String name;
    private ArrayList<String> list;

    public UscoreNameSplit(){

    }

    public UscoreNameSplit(String name_r){
        this.name = name_r;
        list  = new ArrayList<>();
        setLevels();
    }

    public String[] GetUscoreNameSplit(){

        String [] name_arr = new String[2];
        for (int x = 0 ; x < list.size(); x++){
            if (name.contains(list.get(x))){
                // split takes a regex, but no marker contains special characters. Example: "U18"
                // alone splits to an empty array, which gives {"", "U18"}.
                String arr [] = name.split(list.get(x));
                name_arr[0] = arr.length > 0 ? arr[0] : "";
                if (arr.length > 1){
                    name_arr[1] = list.get(x) + arr[1];
                }
                else {
                    name_arr[1] = list.get(x);
                }


                return name_arr;
            }
        }
        return new String[]{name};
    }

    public void setLevels(){

        list.add("1st Team");
        list.add("2nd Team");
        list.add("3rd Team");
        list.add("4th Team");
        list.add("5th Team");
        list.add("6th Team");
        list.add("U21");
        list.add("U20");
        list.add("U19");
        list.add("U18");
        list.add("U17");
        list.add("U16");
        list.add("U15");
        list.add("U14");
        list.add("U13");
        list.add("U12");
        list.add("U11");
        list.add("U10");
        list.add("U9");
        list.add("U8");
        list.add("U7");
    }

}
