/*
 * Checks Levels.level1's angle-to-kiss mapping at each border of its ranges: every angle:kiss pair
 * is set with setTipoBeso and getTipoBeso must equal the kiss as a string, so 3.5 gives 0 while 4
 * gives 2.
 */
package com.quarolor.ruletadelamor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelsTest {
    @Test
    public void eachBorderOfTheTablePicksItsKiss() {
        String table = "0:0 3:0 3.5:0 4:2 25:2 26:1 50:1 51:0 52:12 63:12 64:0 65:0 66:7 73:7 74:11 98:11 99:0 100:10"
                + " 118:10 119:0 120:9 136:9 137:0 138:14 142:14 143:8 163:8 164:7 186:7 187:0 188:6 211:6 212:5 230:5"
                + " 231:16 253:16 254:15 276:15 277:0 278:14 298:14 299:0 300:13 318:13 319:0 320:4 338:4 339:0 340:3"
                + " 353:3 354:0 359:0";
        for (String entry : table.split(" ")) {
            String[] angleAndKiss = entry.split(":");
            // A fresh level per entry, so no pair depends on the one before it.
            Levels.level1 level = new Levels.level1("");
            level.setTipoBeso(Float.parseFloat(angleAndKiss[0]));
            assertEquals(entry, angleAndKiss[1], level.getTipoBeso());
        }
    }
}
