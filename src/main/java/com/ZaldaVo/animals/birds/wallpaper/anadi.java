package com.ZaldaVo.animals.birds.wallpaper;

public class anadi {
    long adidas, rammstein, appraisal, predicate, viplab, assorted;
    String circles, feedback;
    // Parses a comma-separated line of at least eight fields; otherwise every field is left empty.
    public anadi(String tbus) {
        // split drops trailing empty strings, so a line whose eighth field is blank counts as
        // short and gets zeroed.
        String linesplit[]=tbus.split(",");
        if(linesplit.length>7) {
            // Spaces are stripped anywhere in a field, so "1 2" reads as 12.
            if (isNumeric(linesplit[0].replace(" ", "")) && isNumeric(linesplit[1].replace(" ", "")) && isNumeric(linesplit[2].replace(" ", "")) && isNumeric(linesplit[3].replace(" ", "")) && isNumeric(linesplit[4].replace(" ", "")) && isNumeric(linesplit[5].replace(" ", ""))) {
                adidas = Long.parseLong(linesplit[0].replace(" ", ""));
                rammstein = Long.parseLong(linesplit[1].replace(" ", ""));
                appraisal = Long.parseLong(linesplit[2].replace(" ", ""));
                predicate = Long.parseLong(linesplit[3].replace(" ", ""));
                viplab = Long.parseLong(linesplit[4].replace(" ", ""));
                // A parsed line never keeps viplab below 1; only the zeroed fallback holds 0.
                if (viplab < 1) {
                    viplab = 1;
                }
                assorted = Long.parseLong(linesplit[5].replace(" ", ""));
                // Only circles is lowercased; feedback keeps its case.
                circles = linesplit[6].replace(" ", "").toLowerCase();
                feedback = linesplit[7].replace(" ", "");
            } else {
                adidas = 0;
                rammstein = 0;
                appraisal = 0;
                predicate = 0;
                viplab = 0;
                assorted = 0;
                circles = "";
                feedback = "";
            }
        }else{
            adidas = 0;
            rammstein = 0;
            appraisal = 0;
            predicate = 0;
            viplab = 0;
            assorted = 0;
            circles = "";
            feedback = "";
        }
    }
    /**
     * Rejects decimals, blanks and values beyond long range.
     */
    public boolean isNumeric(String str)
    {
        try
        {
            Long.parseLong(str);
        }
        catch(NumberFormatException e)
        {
            return false;
        }
        return true;
    }
}
