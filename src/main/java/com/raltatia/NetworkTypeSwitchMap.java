/*
 * Holds four separate tables from CellNetworkInfo.Generation ordinals to case numbers, all with
 * the same content: TWO_G is 1, THREE_G is 2, THREE_POINT5_G is 3 and FOUR_G is 4, while any other
 * generation stays 0. The first table is created in its field initializer. The static block fills
 * it, then creates and fills the other three in turn.
 */
package com.raltatia;

public final class NetworkTypeSwitchMap {
    public static final int[] $SwitchMap$com$raltatia$CellNetworkInfo$Generation = new int[CellNetworkInfo.Generation.values().length];
    /**
     * These three finals have no initializer, so the static block must assign each exactly once
     * before class initialization ends.
     */
    public static final int[] $SwitchMap$com$raltatia$CellNetworkInfo$Generation$;
    public static final int[] $SwitchMap$com$raltatia$CellNetworkInfo$Generation$$;
    public static final int[] $SwitchMap$com$raltatia$CellNetworkInfo$Generation$$$;

    static {
        // Each generation constant is read once into a local and reused for all four tables.
        CellNetworkInfo.Generation twoG = CellNetworkInfo.Generation.TWO_G;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation[twoG.ordinal()] = 1;
        CellNetworkInfo.Generation threeG = CellNetworkInfo.Generation.THREE_G;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation[threeG.ordinal()] = 2;
        CellNetworkInfo.Generation threePointFiveG = CellNetworkInfo.Generation.THREE_POINT5_G;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation[threePointFiveG.ordinal()] = 3;
        CellNetworkInfo.Generation fourG = CellNetworkInfo.Generation.FOUR_G;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation[fourG.ordinal()] = 4;
        // Every table is sized from values().length, so an ordinal added to the enum later is
        // still in range and maps to 0.
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$ = new int[CellNetworkInfo.Generation.values().length];
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$[twoG.ordinal()] = 1;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$[threeG.ordinal()] = 2;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$[threePointFiveG.ordinal()] = 3;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$[fourG.ordinal()] = 4;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$$ = new int[CellNetworkInfo.Generation.values().length];
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$$[twoG.ordinal()] = 1;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$$[threeG.ordinal()] = 2;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$$[threePointFiveG.ordinal()] = 3;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$$[fourG.ordinal()] = 4;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$$$ = new int[CellNetworkInfo.Generation.values().length];
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$$$[twoG.ordinal()] = 1;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$$$[threeG.ordinal()] = 2;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$$$[threePointFiveG.ordinal()] = 3;
        $SwitchMap$com$raltatia$CellNetworkInfo$Generation$$$[fourG.ordinal()] = 4;
    }
}
