package com.alrara.game;

public final class R {
    public static final class anim {
        private anim() {}
    }

    public static final class animator {
        private animator() {}
    }

    public static final class array {
        private array() {}
    }

    public static final class attr {
        private attr() {}
    }

    public static final class bool {
        private bool() {}
    }

    public static final class color {
        private color() {}
    }

    public static final class dimen {
        private dimen() {}
    }

    public static final class drawable {
        private drawable() {}
    }

    public static final class id {
        private id() {}
    }

    public static final class integer {
        private integer() {}
    }

    public static final class interpolator {
        private interpolator() {}
    }

    public static final class layout {
        private layout() {}
    }

    public static final class mipmap {
        private mipmap() {}
    }

    public static final class raw {
        private raw() {}
    }

    public static final class string {
        private string() {}
    }

    public static final class style {
        private style() {}
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] styleableIds001 = {0x7f040048, 0x7f040049
                , 0x7f04004a, 0x7f0400be
                , 0x7f0400bf, 0x7f0400c0
                , 0x7f0400c1, 0x7f0400c2
                , 0x7f0400c3, 0x7f0400d3
                , 0x7f0400dc, 0x7f0400dd
                , 0x7f0400eb, 0x7f040120
                , 0x7f040126, 0x7f04012b
                , 0x7f04012c, 0x7f04012e
                , 0x7f04013a, 0x7f040147
                , 0x7f04020f, 0x7f04024a
                , 0x7f040266, 0x7f04026b
                , 0x7f04026c, 0x7f0402ba
                , 0x7f0402bd, 0x7f040307
                , 0x7f040311};
        public static final int[] styleableIds002 = {0x010100b3};
        public static final int[] styleableIds003 = {0x0101013f};
        public static final int[] styleableIds004 = {};
        public static final int[] styleableIds005 = {0x7f040048, 0x7f040049
                , 0x7f0400a5, 0x7f040120
                , 0x7f0402bd, 0x7f040311};
        public static final int[] styleableIds006 = {0x7f0400f1, 0x7f04013b};
        public static final int[] styleableIds007 = {0x010100f2, 0x7f040072
                , 0x7f040073, 0x7f040206
                , 0x7f040207, 0x7f040247
                , 0x7f040299, 0x7f0402a0};
        public static final int[] styleableIds008 = {0x7f04027b, 0x7f04027c
                , 0x7f04027d, 0x7f04027e
                , 0x7f04027f, 0x7f040280
                , 0x7f040281, 0x7f040282
                , 0x7f040283, 0x7f040284};
        public static final int[] styleableIds009 = {0x0101011c, 0x01010194
                , 0x01010195, 0x01010196
                , 0x0101030c, 0x0101030d};
        public static final int[] styleableIds010 = {0x010100d0, 0x01010199};
        public static final int[] styleableIds011 = {0x01010199, 0x01010449
                , 0x0101044a, 0x0101044b};
        public static final int[] styleableIds012 = {0x010100d4, 0x0101048f
                , 0x01010540, 0x7f0400eb
                , 0x7f0400f2, 0x7f040201};
        public static final int[] styleableIds013 = {0x7f0402af, 0x7f0402b0
                , 0x7f0402b1, 0x7f0402b2};
        public static final int[] styleableIds014 = {0x7f0401fd, 0x7f0401fe};
        public static final int[] styleableIds015 = {0x01010119, 0x7f0402aa
                , 0x7f040305, 0x7f040306};
        public static final int[] styleableIds016 = {0x01010142, 0x7f040302
                , 0x7f040303, 0x7f040304};
        public static final int[] styleableIds017 = {0x01010034, 0x0101016d
                , 0x0101016e, 0x0101016f
                , 0x01010170, 0x01010392
                , 0x01010393};
        public static final int[] styleableIds018 = {0x01010034, 0x7f040043
                , 0x7f040044, 0x7f040045
                , 0x7f040046, 0x7f040047
                , 0x7f040105, 0x7f04010a
                , 0x7f0401b7, 0x7f040202
                , 0x7f0402dd};
        public static final int[] styleableIds019 = {0x01010057, 0x010100ae
                , 0x7f040000, 0x7f040001
                , 0x7f040002, 0x7f040003
                , 0x7f040004, 0x7f040005
                , 0x7f040006, 0x7f040007
                , 0x7f040008, 0x7f040009
                , 0x7f04000a, 0x7f04000b
                , 0x7f04000c, 0x7f04000e
                , 0x7f04000f, 0x7f040010
                , 0x7f040011, 0x7f040012
                , 0x7f040013, 0x7f040014
                , 0x7f040015, 0x7f040016
                , 0x7f040017, 0x7f040018
                , 0x7f040019, 0x7f04001a
                , 0x7f04001b, 0x7f04001c
                , 0x7f04001d, 0x7f04001e
                , 0x7f040021, 0x7f040035
                , 0x7f040036, 0x7f040037
                , 0x7f040038, 0x7f040042
                , 0x7f04005b, 0x7f04006c
                , 0x7f04006d, 0x7f04006e
                , 0x7f04006f, 0x7f040070
                , 0x7f040075, 0x7f040076
                , 0x7f040081, 0x7f040086
                , 0x7f0400ab, 0x7f0400ac
                , 0x7f0400ad, 0x7f0400ae
                , 0x7f0400af, 0x7f0400b0
                , 0x7f0400b1, 0x7f0400b2
                , 0x7f0400b3, 0x7f0400b6
                , 0x7f0400ca, 0x7f0400d7
                , 0x7f0400d8, 0x7f0400d9
                , 0x7f0400e1, 0x7f0400e3
                , 0x7f0400e6, 0x7f0400e7
                , 0x7f0400e8, 0x7f0400e9
                , 0x7f0400ea, 0x7f04012b
                , 0x7f040139, 0x7f040204
                , 0x7f040205, 0x7f040208
                , 0x7f040209, 0x7f04020a
                , 0x7f04020b, 0x7f04020c
                , 0x7f04020d, 0x7f04020e
                , 0x7f04025d, 0x7f04025e
                , 0x7f04025f, 0x7f040265
                , 0x7f040267, 0x7f040272
                , 0x7f040273, 0x7f040274
                , 0x7f040275, 0x7f04028b
                , 0x7f04028c, 0x7f04028d
                , 0x7f04028e, 0x7f0402a7
                , 0x7f0402a8, 0x7f0402c1
                , 0x7f0402e8, 0x7f0402e9
                , 0x7f0402ea, 0x7f0402eb
                , 0x7f0402ed, 0x7f0402ee
                , 0x7f0402ef, 0x7f0402f0
                , 0x7f0402f4, 0x7f0402f5
                , 0x7f040313, 0x7f040314
                , 0x7f040315, 0x7f040316
                , 0x7f04031e, 0x7f040321
                , 0x7f040322, 0x7f040323
                , 0x7f040324, 0x7f040325
                , 0x7f040326, 0x7f040327
                , 0x7f040328, 0x7f040329
                , 0x7f04032a};
        public static final int[] styleableIds020 = {0x7f04022c, 0x7f04022d
                , 0x7f04022e, 0x7f04022f
                , 0x7f040230};
        public static final int[] styleableIds021 = {0x7f04004b, 0x7f0400fa
                , 0x7f0400fb, 0x7f0400fc
                , 0x7f0400fd, 0x7f040127};
        public static final int[] styleableIds022 = {0x7f0400eb, 0x7f040141
                , 0x7f040143, 0x7f040145
                , 0x7f040146, 0x7f04014a
                , 0x7f04014b, 0x7f04014c
                , 0x7f0401b6, 0x7f04022b};
        public static final int[] styleableIds023 = {0x7f040051, 0x7f040052
                , 0x7f040054, 0x7f040055};
        public static final int[] styleableIds024 = {0x7f04003c};
        public static final int[] styleableIds025 = {0x0101013f, 0x01010140
                , 0x7f040079, 0x7f04007a
                , 0x7f04007b, 0x7f04007c
                , 0x7f04007d, 0x7f04007e
                , 0x7f0400c4, 0x7f0400c5
                , 0x7f0400c6, 0x7f0400c7
                , 0x7f0400c8};
        public static final int[] styleableIds026 = {0x01010034, 0x010100ab
                , 0x0101011f, 0x0101014f
                , 0x010101e5, 0x7f040083
                , 0x7f040084, 0x7f040085
                , 0x7f040087, 0x7f040088
                , 0x7f040089, 0x7f04008b
                , 0x7f04008c, 0x7f04008d
                , 0x7f04008e, 0x7f04008f
                , 0x7f040090, 0x7f040095
                , 0x7f040096, 0x7f040097
                , 0x7f04009e, 0x7f04009f
                , 0x7f0400a0, 0x7f0400a1
                , 0x7f0400a2, 0x7f0400a3
                , 0x7f0400a4, 0x7f040125
                , 0x7f04012f, 0x7f040133
                , 0x7f040277, 0x7f040297
                , 0x7f0402f6, 0x7f0402fa};
        public static final int[] styleableIds027 = {0x7f040082, 0x7f040091
                , 0x7f040092, 0x7f040093
                , 0x7f0402a1, 0x7f0402a2};
        public static final int[] styleableIds028 = {0x7f040058, 0x7f040059
                , 0x7f04005a, 0x7f04009a
                , 0x7f04009b, 0x7f04009c
                , 0x7f04009d, 0x7f0400b8
                , 0x7f0400b9};
        public static final int[] styleableIds029 = {0x7f040056, 0x7f04005c
                , 0x7f04005d, 0x7f0402fb
                , 0x7f0402fc};
        public static final int[] styleableIds030 = {0x7f0400a8, 0x7f0400a9
                , 0x7f0400c9, 0x7f0400f3
                , 0x7f0400f4, 0x7f0400f5
                , 0x7f0400f6, 0x7f0400f7
                , 0x7f0400f8, 0x7f0400f9
                , 0x7f040286, 0x7f040288
                , 0x7f0402b4, 0x7f040307
                , 0x7f040308, 0x7f040312};
        public static final int[] styleableIds031 = {0x7f0401be, 0x7f0401bf};
        public static final int[] styleableIds032 = {0x010101a5, 0x0101031f
                , 0x7f04003d};
        public static final int[] styleableIds033 = {0x01010107, 0x7f040077
                , 0x7f040078};
        public static final int[] styleableIds034 = {0x010100c4, 0x0101011f
                , 0x01010120, 0x0101013f
                , 0x01010140, 0x7f04004e
                , 0x7f04004f, 0x7f040080
                , 0x7f0400ba, 0x7f0400bb
                , 0x7f0401c0, 0x7f0401c1
                , 0x7f0401c2, 0x7f0401c3
                , 0x7f0401c4, 0x7f0401c5
                , 0x7f0401c6, 0x7f0401c7
                , 0x7f0401c8, 0x7f0401c9
                , 0x7f0401ca, 0x7f0401cb
                , 0x7f0401cc, 0x7f0401cd
                , 0x7f0401ce, 0x7f0401cf
                , 0x7f0401d0, 0x7f0401d1
                , 0x7f0401d2, 0x7f0401d3
                , 0x7f0401d4, 0x7f0401d5
                , 0x7f0401d6, 0x7f0401d7
                , 0x7f0401d8, 0x7f0401d9
                , 0x7f0401da, 0x7f0401db
                , 0x7f0401dc, 0x7f0401dd
                , 0x7f0401de, 0x7f0401df
                , 0x7f0401e0, 0x7f0401e1
                , 0x7f0401e2, 0x7f0401e3
                , 0x7f0401e4, 0x7f0401e5
                , 0x7f0401e6, 0x7f0401e7
                , 0x7f0401e8, 0x7f0401ea
                , 0x7f0401eb, 0x7f0401ef
                , 0x7f0401f0, 0x7f0401f1
                , 0x7f0401f2, 0x7f0401f3
                , 0x7f0401f4, 0x7f0401fb};
        public static final int[] styleableIds035 = {0x7f0400bc, 0x7f0400ec};
        public static final int[] styleableIds036 = {0x010100c4, 0x010100d0
                , 0x010100dc, 0x010100f4
                , 0x010100f5, 0x010100f7
                , 0x010100f8, 0x010100f9
                , 0x010100fa, 0x0101031f
                , 0x01010320, 0x01010321
                , 0x01010322, 0x01010323
                , 0x01010324, 0x01010325
                , 0x01010326, 0x01010327
                , 0x01010328, 0x010103b5
                , 0x010103b6, 0x010103fa
                , 0x01010440, 0x7f0401c0
                , 0x7f0401c1, 0x7f0401c2
                , 0x7f0401c3, 0x7f0401c4
                , 0x7f0401c5, 0x7f0401c6
                , 0x7f0401c7, 0x7f0401c8
                , 0x7f0401c9, 0x7f0401ca
                , 0x7f0401cb, 0x7f0401cc
                , 0x7f0401cd, 0x7f0401ce
                , 0x7f0401cf, 0x7f0401d0
                , 0x7f0401d1, 0x7f0401d2
                , 0x7f0401d3, 0x7f0401d4
                , 0x7f0401d5, 0x7f0401d6
                , 0x7f0401d7, 0x7f0401d8
                , 0x7f0401d9, 0x7f0401da
                , 0x7f0401db, 0x7f0401dc
                , 0x7f0401dd, 0x7f0401de
                , 0x7f0401df, 0x7f0401e0
                , 0x7f0401e1, 0x7f0401e2
                , 0x7f0401e3, 0x7f0401e4
                , 0x7f0401e5, 0x7f0401e6
                , 0x7f0401e7, 0x7f0401e8
                , 0x7f0401ea, 0x7f0401eb
                , 0x7f0401ef, 0x7f0401f0
                , 0x7f0401f1, 0x7f0401f2
                , 0x7f0401f3, 0x7f0401f4};
        public static final int[] styleableIds037 = {0x7f04014e, 0x7f0402b3};
        public static final int[] styleableIds038 = {0x010100b3, 0x7f0401bb
                , 0x7f0401bc, 0x7f0401bd
                , 0x7f0401e9, 0x7f0401f5
                , 0x7f0401f6};
        public static final int[] styleableIds039 = {0x7f0400cd, 0x7f0400d2};
        public static final int[] styleableIds040 = {0x7f04029a, 0x7f04029b
                , 0x7f04029c, 0x7f04029d
                , 0x7f04029e, 0x7f040307};
        public static final int[] styleableIds041 = {0x7f040061, 0x7f040062};
        public static final int[] styleableIds042 = {0x7f040040, 0x7f040041
                , 0x7f04004d, 0x7f0400aa
                , 0x7f0400e4, 0x7f040116
                , 0x7f0402a6, 0x7f0402fe};
        public static final int[] styleableIds043 = {0x7f0400d5, 0x7f0400d6
                , 0x7f0402ac};
        public static final int[] styleableIds044 = {0x7f040039, 0x7f04003a
                , 0x7f0400de, 0x7f0400df
                , 0x7f0400e0, 0x7f040106
                , 0x7f040107, 0x7f04014d
                , 0x7f040228, 0x7f040293
                , 0x7f040294, 0x7f040295};
        public static final int[] styleableIds045 = {0x7f0401ba, 0x7f0401ec
                , 0x7f0401ed, 0x7f0401ee
                , 0x7f0401f7, 0x7f0401f8
                , 0x7f0401f9, 0x7f0401fa
                , 0x7f0401fc, 0x7f0401ff
                , 0x7f040200};
        public static final int[] styleableIds046 = {0x7f04004b, 0x7f04004c
                , 0x7f040057, 0x7f0400eb
                , 0x7f0400fe, 0x7f0400ff
                , 0x7f040125, 0x7f04012d
                , 0x7f040227, 0x7f040269
                , 0x7f040277, 0x7f040297
                , 0x7f04031d};
        public static final int[] styleableIds047 = {0x7f040050};
        public static final int[] styleableIds048 = {0x7f040148, 0x7f040203};
        public static final int[] styleableIds049 = {0x7f04010b, 0x7f04010c
                , 0x7f04010d, 0x7f04010e
                , 0x7f04010f, 0x7f040110};
        public static final int[] styleableIds050 = {0x01010532, 0x01010533
                , 0x0101053f, 0x0101056f
                , 0x01010570, 0x7f040109
                , 0x7f040111, 0x7f040112
                , 0x7f040113, 0x7f04031c};
        public static final int[] styleableIds051 = {0x01010109, 0x01010200
                , 0x7f040114};
        public static final int[] styleableIds052 = {0x7f040117, 0x7f040140};
        public static final int[] styleableIds053 = {0x7f040115};
        public static final int[] styleableIds054 = {0x0101019d, 0x0101019e
                , 0x010101a1, 0x010101a2
                , 0x010101a3, 0x010101a4
                , 0x01010201, 0x0101020b
                , 0x01010510, 0x01010511
                , 0x01010512, 0x01010513};
        public static final int[] styleableIds055 = {0x010101a5, 0x01010514};
        public static final int[] styleableIds056 = {0x7f040119, 0x7f04011a
                , 0x7f04011b, 0x7f04011c
                , 0x7f04011d, 0x7f040290
                , 0x7f040291};
        public static final int[] styleableIds057 = {0x010100c4};
        public static final int[] styleableIds058 = {0x010100af, 0x010100c4
                , 0x01010126, 0x01010127
                , 0x01010128, 0x7f0400dd
                , 0x7f0400e2, 0x7f04022a
                , 0x7f040296};
        public static final int[] styleableIds059 = {0x010100b3, 0x010100f4
                , 0x010100f5, 0x01010181};
        public static final int[] styleableIds060 = {0x010102ac, 0x010102ad};
        public static final int[] styleableIds061 = {0x7f040099, 0x7f040137
                , 0x7f040138};
        public static final int[] styleableIds062 = {0x7f04013c, 0x7f040211
                , 0x7f040254, 0x7f040255
                , 0x7f04028f};
        public static final int[] styleableIds063 = {0x7f040212, 0x7f040213
                , 0x7f040214, 0x7f040215
                , 0x7f040216, 0x7f040217
                , 0x7f040218, 0x7f040219
                , 0x7f04021a, 0x7f04021b
                , 0x7f04021c, 0x7f04021d
                , 0x7f04021e, 0x7f04021f
                , 0x7f040220, 0x7f040221};
        public static final int[] styleableIds064 = {0x01010119, 0x7f040231
                , 0x7f040232, 0x7f040233
                , 0x7f040234, 0x7f040235};
        public static final int[] styleableIds065 = {0x010101b7, 0x010101b8
                , 0x010101b9, 0x010101ba
                , 0x7f04004b, 0x7f04004c
                , 0x7f0400cc, 0x7f04012e
                , 0x7f040130, 0x7f040131
                , 0x7f040132, 0x7f040134
                , 0x7f040135, 0x7f040277
                , 0x7f0402b5, 0x7f0402b6};
        public static final int[] styleableIds066 = {0x7f0402b5, 0x7f0402b6};
        public static final int[] styleableIds067 = {0x7f040061, 0x7f040062
                , 0x7f04008a, 0x7f040094
                , 0x7f040098, 0x7f0400ab
                , 0x7f0400ac, 0x7f0400b2
                , 0x7f0400b3, 0x7f0400b5
                , 0x7f0400ea, 0x7f040108
                , 0x7f040222, 0x7f040223
                , 0x7f04024b, 0x7f040287
                , 0x7f0402a3, 0x7f0402d9
                , 0x7f0402de, 0x7f0402df
                , 0x7f0402e0, 0x7f0402e1
                , 0x7f0402e2, 0x7f0402e3
                , 0x7f0402e4, 0x7f0402e5
                , 0x7f0402e6, 0x7f0402e7
                , 0x7f0402ec, 0x7f0402f1
                , 0x7f0402f2, 0x7f0402f7};
        public static final int[] styleableIds068 = {0x0101000e, 0x010100d0
                , 0x01010194, 0x010101de
                , 0x010101df, 0x010101e0};
        public static final int[] styleableIds069 = {0x01010002, 0x0101000e
                , 0x010100d0, 0x01010106
                , 0x01010194, 0x010101de
                , 0x010101df, 0x010101e1
                , 0x010101e2, 0x010101e3
                , 0x010101e4, 0x010101e5
                , 0x0101026f, 0x7f04000d
                , 0x7f04001f, 0x7f040020
                , 0x7f04003e, 0x7f0400bd
                , 0x7f040134, 0x7f040135
                , 0x7f04024c, 0x7f040292
                , 0x7f040317};
        public static final int[] styleableIds070 = {0x010100ae, 0x0101012c
                , 0x0101012d, 0x0101012e
                , 0x0101012f, 0x01010130
                , 0x01010131, 0x7f040268
                , 0x7f0402b8};
        public static final int[] styleableIds071 = {0x7f04003b, 0x7f04003f
                , 0x7f040060, 0x7f0400bc
                , 0x7f0400da, 0x7f04011e
                , 0x7f040318};
        public static final int[] styleableIds072 = {0x010100d4, 0x010100dd
                , 0x0101011f, 0x7f0400eb
                , 0x7f04011f, 0x7f040141
                , 0x7f040142, 0x7f040144
                , 0x7f040146, 0x7f040149
                , 0x7f04014c, 0x7f04022b};
        public static final int[] styleableIds073 = {0x01010176, 0x010102c9
                , 0x7f040258};
        public static final int[] styleableIds074 = {0x7f0402ae};
        public static final int[] styleableIds075 = {0x7f040121, 0x7f040320};
        public static final int[] styleableIds076 = {0x7f040259, 0x7f04025c};
        public static final int[] styleableIds077 = {0x010100c4, 0x010100f1
                , 0x7f040100, 0x7f040101
                , 0x7f040102, 0x7f040103
                , 0x7f040104, 0x7f0401b9
                , 0x7f040276, 0x7f0402a5
                , 0x7f0402ab};
        public static final int[] styleableIds078 = {0x7f040236, 0x7f040237
                , 0x7f040238, 0x7f040239
                , 0x7f04023a, 0x7f04023b
                , 0x7f04023c, 0x7f04023d
                , 0x7f04023e, 0x7f04023f
                , 0x7f040240, 0x7f040241
                , 0x7f040242, 0x7f040243
                , 0x7f040244, 0x7f040245
                , 0x7f040246};
        public static final int[] styleableIds079 = {0x7f040224, 0x7f040278
                , 0x7f040279, 0x7f04027a
                , 0x7f0402ad, 0x7f0402b7
                , 0x7f0402f3, 0x7f0402f8
                , 0x7f0402f9};
        public static final int[] styleableIds080 = {0x7f0400db, 0x7f04013e
                , 0x7f040229, 0x7f040256
                , 0x7f040257, 0x7f04026a
                , 0x7f04026d, 0x7f04026e
                , 0x7f04026f};
        public static final int[] styleableIds081 = {0x7f04013d};
        public static final int[] styleableIds082 = {0x7f040053};
        public static final int[] styleableIds083 = {0x010100da, 0x0101011f
                , 0x01010220, 0x01010264
                , 0x7f04009e, 0x7f0400b7
                , 0x7f0400d4, 0x7f040118
                , 0x7f040136, 0x7f0401b8
                , 0x7f040270, 0x7f040271
                , 0x7f040289, 0x7f04028a
                , 0x7f0402b9, 0x7f0402be
                , 0x7f04031f};
        public static final int[] styleableIds084 = {0x7f040022, 0x7f040023
                , 0x7f040024, 0x7f040025
                , 0x7f040026, 0x7f040027
                , 0x7f040028, 0x7f040029
                , 0x7f04002a, 0x7f04002b
                , 0x7f04002c, 0x7f04002d
                , 0x7f04002e, 0x7f04002f
                , 0x7f040030, 0x7f040031
                , 0x7f040032, 0x7f040033
                , 0x7f040034};
        public static final int[] styleableIds085 = {0x7f04029f};
        public static final int[] styleableIds086 = {0x7f040074, 0x7f0400b4
                , 0x7f040285};
        public static final int[] styleableIds087 = {0x7f0402a3, 0x7f0402a4};
        public static final int[] styleableIds088 = {0x0101011f, 0x7f0400eb
                , 0x7f040225};
        public static final int[] styleableIds089 = {0x010100b2, 0x01010176
                , 0x0101017b, 0x01010262
                , 0x7f040266};
        public static final int[] styleableIds090 = {0x0101011c, 0x01010194
                , 0x01010195, 0x01010196
                , 0x0101030c, 0x0101030d};
        public static final int[] styleableIds091 = {0x01010199};
        public static final int[] styleableIds092 = {0x01010124, 0x01010125
                , 0x01010142, 0x7f040298
                , 0x7f0402a9, 0x7f0402bf
                , 0x7f0402c0, 0x7f0402c2
                , 0x7f0402ff, 0x7f040300
                , 0x7f040301, 0x7f040319
                , 0x7f04031a, 0x7f04031b};
        public static final int[] styleableIds093 = {0x01010002, 0x010100f2
                , 0x0101014f};
        public static final int[] styleableIds094 = {0x7f0402c3, 0x7f0402c4
                , 0x7f0402c5, 0x7f0402c6
                , 0x7f0402c7, 0x7f0402c8
                , 0x7f0402c9, 0x7f0402ca
                , 0x7f0402cb, 0x7f0402cc
                , 0x7f0402cd, 0x7f0402ce
                , 0x7f0402cf, 0x7f0402d0
                , 0x7f0402d1, 0x7f0402d2
                , 0x7f0402d3, 0x7f0402d4
                , 0x7f0402d5, 0x7f0402d6
                , 0x7f0402d7, 0x7f0402d8
                , 0x7f0402da, 0x7f0402db
                , 0x7f0402dc};
        public static final int[] styleableIds095 = {0x01010095, 0x01010096
                , 0x01010097, 0x01010098
                , 0x0101009a, 0x0101009b
                , 0x01010161, 0x01010162
                , 0x01010163, 0x01010164
                , 0x010103ac, 0x7f04010a
                , 0x7f0402dd};
        public static final int[] styleableIds096 = {0x0101009a, 0x01010150
                , 0x7f040063, 0x7f040064
                , 0x7f040065, 0x7f040066
                , 0x7f040067, 0x7f040068
                , 0x7f040069, 0x7f04006a
                , 0x7f04006b, 0x7f0400ce
                , 0x7f0400cf, 0x7f0400d0
                , 0x7f0400d1, 0x7f0400ef
                , 0x7f0400f0, 0x7f040122
                , 0x7f040123, 0x7f040124
                , 0x7f040128, 0x7f040129
                , 0x7f04012a, 0x7f040260
                , 0x7f040261, 0x7f040262
                , 0x7f040263, 0x7f040264};
        public static final int[] styleableIds097 = {0x01010034, 0x7f0400ed
                , 0x7f0400ee};
        public static final int[] styleableIds098 = {0x010100af, 0x01010140
                , 0x7f040071, 0x7f0400a6
                , 0x7f0400a7, 0x7f0400be
                , 0x7f0400bf, 0x7f0400c0
                , 0x7f0400c1, 0x7f0400c2
                , 0x7f0400c3, 0x7f04020f
                , 0x7f040210, 0x7f040226
                , 0x7f040248, 0x7f040249
                , 0x7f040266, 0x7f0402ba
                , 0x7f0402bb, 0x7f0402bc
                , 0x7f040307, 0x7f040309
                , 0x7f04030a, 0x7f04030b
                , 0x7f04030c, 0x7f04030d
                , 0x7f04030e, 0x7f04030f
                , 0x7f040310};
        public static final int[] styleableIds099 = {0x01010000, 0x010100da
                , 0x7f04025a, 0x7f04025b
                , 0x7f0402fd};
        public static final int[] styleableIds100 = {0x010100d4, 0x7f04004b
                , 0x7f04004c};
        public static final int[] styleableIds101 = {0x010100d0, 0x010100f2
                , 0x010100f3};
        public static final int[] styleableIds102 = {0x7f040121, 0x7f040320};
        public static final int[] styleableIds103 = {0x7f040186, 0x7f04018f
                , 0x7f0401b5};
        public static final int[] styleableIds104 = {0x7f040167, 0x7f040168
                , 0x7f040169, 0x7f04016a
                , 0x7f040182};
        public static final int[] styleableIds105 = {0x7f040163, 0x7f040170
                , 0x7f040171, 0x7f040172
                , 0x7f040173, 0x7f040174
                , 0x7f040187};
        public static final int[] styleableIds106 = {0x7f040183, 0x7f0401b4};
        public static final int[] styleableIds107 = {0x7f040164, 0x7f040180
                , 0x7f04018a, 0x7f0401b1};
        public static final int[] styleableIds108 = {0x7f04017f, 0x7f040190
                , 0x7f040199, 0x7f04019a};
        public static final int[] styleableIds109 = {0x7f040166, 0x7f040188
                , 0x7f040189};
        public static final int[] styleableIds110 = {0x7f040165, 0x7f040179
                , 0x7f040192, 0x7f040193
                , 0x7f040194, 0x7f040195
                , 0x7f040196, 0x7f040197
                , 0x7f040198, 0x7f0401b2};
        public static final int[] styleableIds111 = {0x7f04019e, 0x7f04019f
                , 0x7f0401a0, 0x7f0401a1
                , 0x7f0401a2, 0x7f0401a3
                , 0x7f0401a4, 0x7f0401a5
                , 0x7f0401a6, 0x7f0401a7
                , 0x7f0401a8, 0x7f0401a9
                , 0x7f0401aa, 0x7f0401ab
                , 0x7f0401ac, 0x7f0401ae
                , 0x7f0401af};
        public static final int[] styleableIds112 = {0x7f040175, 0x7f040176
                , 0x7f040177, 0x7f040178
                , 0x7f04018b, 0x7f04018c};
        public static final int[] styleableIds113 = {0x7f04017b, 0x7f04017c
                , 0x7f04017d, 0x7f040184
                , 0x7f040185, 0x7f04018d
                , 0x7f04018e, 0x7f040191};
        public static final int[] styleableIds114 = {0x7f040162, 0x7f040181
                , 0x7f04019b, 0x7f04019c
                , 0x7f04019d, 0x7f0401ad
                , 0x7f0401b0, 0x7f0401b3};
        public static final int[] styleableIds115 = {0x7f04014f, 0x7f040150
                , 0x7f040151, 0x7f040152
                , 0x7f040153, 0x7f040154
                , 0x7f040155, 0x7f040156
                , 0x7f040157, 0x7f040158
                , 0x7f040159, 0x7f04015a
                , 0x7f04015b, 0x7f04015c
                , 0x7f04015d, 0x7f04015e
                , 0x7f04015f, 0x7f040160
                , 0x7f040161};
        public static final int[] styleableIds116 = {0x7f04017e};
        public static final int[] styleableIds117 = {0x7f04016b, 0x7f04016c
                , 0x7f04016d, 0x7f04016e
                , 0x7f04016f, 0x7f04017a};
        public static final int[] styleableIds118 = {0x7f04024e};
        public static final int[] styleableIds119 = {0x7f04024d, 0x7f04024f
                , 0x7f040250, 0x7f040251
                , 0x7f040252, 0x7f040253};
    }

    public static final class xml {
        private xml() {}
    }
}
