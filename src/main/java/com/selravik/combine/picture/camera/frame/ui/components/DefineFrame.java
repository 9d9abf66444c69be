/*
 * Turns each frame id into photo cells within the main rectangle. The split table is parsed once,
 * in a static block, into MAP_SPLITS. getFrame then splits the width and height in proportion to
 * the weight digits.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The photo cells of each frame id, in pixels of the main rectangle. Grid style N (see
 * DefinePhotoCollage) has N cells in each of its 12 ids.
 */
public class DefineFrame {

    /**
     * id=split. A split is lines separated by '-': each line is its weight digit, then one weight
     * digit per cell. Lines are rows stacked top to bottom with cells left to right; a leading 'c'
     * makes them columns, left to right with cells top to bottom. For example "21-111" is a big
     * top row (2/3 of the height) over two equal cells.
     */
    private static final String SPLITS = "1=11"
            + " 2=111 3=c111 4=112 7=121 8=c112 9=c121 10=113 11=131 12=c113 13=c131 14=123 15=c123"
            + " 16=1111 17=c1111 18=11-111 19=111-11 20=c11-111 21=c111-11 22=21-111 23=111-21"
            + " 24=c21-111 26=c111-21 25=1121 28=c1121"
            + " 30=11111 32=c11111 33=111-111 34=11-1111 35=1111-11 36=c11-1111 37=c1111-11"
            + " 38=21-1111 39=c21-1111 40=1111-21 41=c1111-21 43=11-111-11"
            + " 49=111-1111 50=1111-111 51=c111-1111 52=c1111-111 53=21-11111 54=11111-21"
            + " 55=c21-11111 56=c11111-21 57=111-11-111 108=c111-11-111 109=111111 110=c111111"
            + " 58=1111-1111 59=c1111-1111 60=21-111-1111 61=c21-111-1111 62=111-1111-21"
            + " 63=c111-1111-21 64=11-11111-11 65=c11-11111-11 66=1111111 67=c1111111"
            + " 68=111-11111 69=c111-11111"
            + " 72=1111-11111 73=11111-1111 74=c1111-11111 75=c11111-1111 76=21-111-11111"
            + " 77=c21-111-11111 78=111-1111-111 111=c111-1111-111 112=1111-11-1111"
            + " 113=c1111-11-1111 114=21-1111-1111 115=c21-1111-1111"
            + " 79=11111-11111 80=c11111-11111 81=1111-111-1111 82=c1111-111-1111"
            + " 83=21-11111-1111 84=c21-11111-1111 85=111-11111-111 86=c111-11111-111"
            + " 116=11111-1111-11 117=c11111-1111-11 118=111-1111-1111 119=c111-1111-1111"
            + " 87=1111-1111-1111 88=21-11111-11111 89=c21-11111-11111 90=11111-11-11111"
            + " 91=c11111-11-11111 92=111-111111-111 93=c111-111111-111 120=11111-111111"
            + " 121=c11111-111111 122=111111-11111 123=c111111-11111 124=1111-11111-111";

    /**
     * Filled once in the static block below and only read afterwards.
     */
    private static final HashMap<Integer, String> MAP_SPLITS = new HashMap<Integer, String>();

    static {
        // Entries are separated by single spaces, and each one is "id=split".
        for (String item : SPLITS.split(" ")) {
            String[] idAndSplit = item.split("=");
            MAP_SPLITS.put(Integer.valueOf(idAndSplit[0]), idAndSplit[1]);
        }
    }

    /**
     * An id with no split (0 when no frame range matched) gives one cell filling the rectangle.
     */
    public ArrayList<ItemFrame> getFrame(int frameId, float width, float height) {
        // The fallback "11" is one line of weight 1 holding one cell of weight 1, which is the
        // whole rectangle.
        String split = MAP_SPLITS.containsKey(frameId) ? MAP_SPLITS.get(frameId) : "11";
        boolean isColumns = split.charAt(0) == 'c';
        String[] lines = split.substring(isColumns ? 1 : 0).split("-");
        float totalLines = 0;
        for (String line : lines) {
            // Weights are single digits, so the line's first character gives its share of the full
            // length: "21-111" totals 3.
            totalLines += line.charAt(0) - '0';
        }
        ArrayList<ItemFrame> list = new ArrayList<ItemFrame>();
        float along = 0;
        for (String line : lines) {
            // For "c21-111" in a 300x200 rectangle the first column takes 2/3 of the width, so it
            // spans 0 to 200 and holds one cell of 200x200.
            float sizeLine = (line.charAt(0) - '0') / totalLines;
            float totalCells = 0;
            for (int i = 1; i < line.length(); i++) {
                totalCells += line.charAt(i) - '0';
            }
            float across = 0;
            for (int i = 1; i < line.length(); i++) {
                // The second column gets 1/3 of the width and two equal cells, at (200, 0) and
                // (200, 100), each 100x100.
                float sizeCell = (line.charAt(i) - '0') / totalCells;
                if (isColumns) {
                    list.add(new ItemFrame(along * width, across * height, sizeLine * width, sizeCell * height));
                } else {
                    list.add(new ItemFrame(across * width, along * height, sizeCell * width, sizeLine * height));
                }
                across += sizeCell;
            }
            // along and across are fractions from 0 to 1 and are scaled only when a cell is built.
            along += sizeLine;
        }
        return list;
    }
}
