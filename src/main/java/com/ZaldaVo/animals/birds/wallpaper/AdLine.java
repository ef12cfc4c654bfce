/*
 * Turns one comma-separated ad line into six long limits, a network name and a unit id, in fields
 * read by package code. The constructor strips spaces from each field and uses isNumeric to check
 * the first six fields before parsing any. Fields after the eighth are ignored.
 */
package com.ZaldaVo.animals.birds.wallpaper;

public class AdLine {
    long maxPerLaunch, delay, maxInAll, skip, interval, drawLimit;
    String network, unitId;
    // Parses a comma-separated line of at least eight fields; otherwise every field is left empty.
    public AdLine(String line) {
        // String.split drops trailing empty fields, so "1,2,3,4,5,6,net," yields seven parts and
        // takes the zeroed branch.
        String linesplit[]=line.split(",");
        if(linesplit.length>7) {
            // All six must parse: " 12 " becomes "12" and passes, but "1.5" in any one of them
            // zeroes the whole line. Only spaces are stripped, not tabs.
            if (isNumeric(linesplit[0].replace(" ", "")) && isNumeric(linesplit[1].replace(" ", "")) && isNumeric(linesplit[2].replace(" ", "")) && isNumeric(linesplit[3].replace(" ", "")) && isNumeric(linesplit[4].replace(" ", "")) && isNumeric(linesplit[5].replace(" ", ""))) {
                maxPerLaunch = Long.parseLong(linesplit[0].replace(" ", ""));
                delay = Long.parseLong(linesplit[1].replace(" ", ""));
                maxInAll = Long.parseLong(linesplit[2].replace(" ", ""));
                skip = Long.parseLong(linesplit[3].replace(" ", ""));
                interval = Long.parseLong(linesplit[4].replace(" ", ""));
                // A parsed line never keeps interval below 1; only the zeroed fallback holds 0.
                if (interval < 1) {
                    interval = 1;
                }
                drawLimit = Long.parseLong(linesplit[5].replace(" ", ""));
                // Only network is lowercased; unitId keeps its case.
                network = linesplit[6].replace(" ", "").toLowerCase();
                unitId = linesplit[7].replace(" ", "");
            } else {
                maxPerLaunch = 0;
                delay = 0;
                maxInAll = 0;
                skip = 0;
                interval = 0;
                drawLimit = 0;
                network = "";
                unitId = "";
            }
        }else{
            maxPerLaunch = 0;
            delay = 0;
            maxInAll = 0;
            skip = 0;
            interval = 0;
            drawLimit = 0;
            network = "";
            unitId = "";
        }
    }
    public boolean isNumeric(String str)
    {
        try
        {
            // Accepts what Long.parseLong accepts, so "-3" passes and a number beyond the long
            // range fails.
            Long.parseLong(str);
        }
        catch(NumberFormatException e)
        {
            return false;
        }
        return true;
    }
}
