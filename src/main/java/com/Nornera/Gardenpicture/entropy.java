/*
 * Public long and String fields filled by Gson from the JSON stored under the 'protesters'
 * preference; drawn reads only genre21, genre22 and genre23, and Gson leaves absent fields at null
 * or 0.
 */
package com.Nornera.Gardenpicture;

public class entropy {
    public long altitude;
    public String diluted;
    public String genre11;
    public String genre12;
    public String genre13;
    public String genre14;
    public String genre15;
    public String genre16;
    public String genre21;
    public String genre22;
    public String genre23;
    public String genre24;
    public String genre25;
    public String genre26;
    public String genre31;
    public String genre32;
    public String genre33;
    public String genre34;
    public String genre35;
    public String genre36;
    public String indonesia;
    public String kaplan;
    public long satan;
    public long screen;
    public long seating;
    public long sigh;
    public String spiritual;

}
