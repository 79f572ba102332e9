/*
 * Holds the settings for level one: a one-image wheel list, a time of 20, a shot count of 9, and
 * the table that maps a wheel angle to a result code. GameView makes a new level1 for each lookup,
 * so tipoBeso always starts at "0".
 */
package com.quarolor.ruletadelamor;

import java.util.ArrayList;

public class Levels {

    public static class level1{
        public int TIEMPO = 20;
        public int NTIROS = 9;
        public String tipoBeso = "0";


        /**
         * Builds a new single-entry list on each call, so the caller's get(0) always finds an
         * element.
         */
        public ArrayList<Integer> getRuletas() {
            ArrayList<Integer> ruletas = new ArrayList<Integer>();
            ruletas.add(R.mipmap.ruleta);

            return ruletas;
        }
        public int getTIEMPO(){
            return TIEMPO;
        }
        public level1(String mensajito){

        }
        public String getTipoBeso() {
            return tipoBeso;
        }

        public int getNTIROS(){
            return NTIROS;
        }

        // Maps the wheel angle in degrees to the kiss type of that segment
        public void setTipoBeso(float ang){



            // The checks are separate ifs, so a later match overwrites an earlier one. Angles in
            // the gaps, such as 51, 64, 65, 99, 119, 137, 187, 277, 299, 319 and 339, match
            // nothing and keep "0". For example 45 gives "1" and 51 stays "0". Codes "7" and "14"
            // each cover two ranges.
            if (ang>=0&&ang<=3 || ang>=354) {
                this.tipoBeso="0";
            }
            if (ang>=4 && ang<=25)
                tipoBeso="2";
            if (ang>=26 && ang<=50)
                tipoBeso="1";
            if (ang>=52 && ang<=63)
                tipoBeso="12";
            if (ang>=66 && ang<=73)
                tipoBeso="7";
            if (ang>=74 && ang<=98)
                tipoBeso="11";
            if (ang>=100 && ang<=118)
                tipoBeso="10";
            if (ang>=120 && ang<=136)
                tipoBeso="9";
            if (ang>=138 && ang<=142)
                tipoBeso="14";
            if (ang>=143 && ang<=163)
                tipoBeso="8";
            if (ang>=164 && ang<=186)
                tipoBeso="7";
            if (ang>=188 && ang<=211)
                tipoBeso="6";
            if (ang>=212 && ang<=230)
                tipoBeso="5";
            if (ang>=231 && ang<=253)
                tipoBeso="16";
            if (ang>=254 && ang<=276)
                tipoBeso="15";
            if (ang>=278 && ang<=298)
                tipoBeso="14";

            if (ang>=300 && ang<=318)
                tipoBeso="13";
            if (ang>=320 && ang<=338)
                tipoBeso="4";

            if (ang>=340 && ang<=353)
                tipoBeso="3";

        }

    }


}
