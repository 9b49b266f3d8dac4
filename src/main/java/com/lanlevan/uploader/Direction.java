/*
 * Maps integer orientation codes 0 to 3 to enum constants, and each constant keeps its own code in
 * direction.
 */
package com.lanlevan.uploader;

public enum Direction {
    //方向：0-矫正至正常上方向，1-矫正至左方向朝上（个人部分称为：左侧躺），2-矫正至下方朝上，3-矫正至 右方向朝上（个人部分称为：右侧躺
    UP(0),HZZ(1),DOWN(2),HZB(3);


    int direction;

    Direction(int direction) {
        this.direction = direction;
    }


    /**
     * This overloads the built-in valueOf(String) for integer codes; any code outside 0 to 3, such
     * as -1 or 7, falls back to UP instead of failing.
     */
    public static Direction valueOf(int value) {
        Direction direction;
        switch (value) {
            case 0:
                direction = UP;
                break;
            case 1:
                direction = HZZ;
                break;
            case 2:
                direction = DOWN;
                break;
            case 3:
                direction = HZB;
                break;
            default:
                direction = UP;
                break;
        }
        return direction;
    }

}
