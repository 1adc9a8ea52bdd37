/*
 * Declares fifteen static nested holder classes, each a flat list of public static final int
 * constants, with no methods, no changing state and no call order to respect. Callers read a value
 * as ResourceIds.<Group>.res_<hex> and pass it to whatever Android API takes a resource id. Every
 * constant's name is its own value written in hexadecimal. Within one nested class all values
 * share the second byte of Android's package-type-entry layout, and that byte differs between
 * classes. The initializers are constant expressions, so the compiler copies each number into the
 * caller's bytecode, and an edited value only reaches callers that are recompiled.
 */
package app.di;

// Android resource identifiers, grouped by resource type.
public final class ResourceIds {

    /**
     * Groups four values whose second byte is 0x0f, entries 0x0000 through 0x0003 with no gap.
     * Worked packing: 0x7f000000 is 2130706432 and 0x0f0000 is 983040, so 0x7f0f0000 = 2130706432
     * + 983040 = 2131689472, which matches the first initializer below.
     */
    public static final class StyleIds {
        /**
         * As a compile-time constant, this value may appear as a case label in a switch on a
         * resource id. Two labels with the same value in one switch would not compile. Labels
         * drawn from different groups can never clash, because their second bytes differ.
         */
        public static final int res_7f0f0000 = 2131689472;
        /**
         * Only the low 16 bits change from the line above, so the value is exactly one more:
         * 2131689472 + 1 = 2131689473. That adjacency holds in this group but not across the file,
         * so an id must not be derived by adding to a neighbour.
         */
        public static final int res_7f0f0001 = 2131689473;
        public static final int res_7f0f0002 = 2131689474;
        /**
         * Entry 0x0003 gives 2131689472 + 3 = 2131689475, the last style-group value. The next
         * group uses a different second byte, so none of its values can equal any of these.
         */
        public static final int res_7f0f0003 = 2131689475;
    }

    /**
     * Collects values whose second byte is 0x06, with base 0x7f060000 = 2131099648. The
     * declarations alternate between two or three numeric runs instead of rising in order, for
     * example 0x004d, then 0x0318, then 0x004e. Textual order therefore carries no meaning, and
     * lookups must go by name.
     */
    public static final class StringIds {
        /**
         * Worked conversion: 0x4d is 77, so 2131099648 + 77 = 2131099725.
         */
        public static final int res_7f06004d = 2131099725;
        /**
         * 0x318 is 3*256 + 16 + 8 = 792, and 2131099648 + 792 = 2131100440. Only the entry index
         * separates it from the line above.
         */
        public static final int res_7f060318 = 2131100440;
        public static final int res_7f06004e = 2131099726;
        public static final int res_7f060319 = 2131100441;
        public static final int res_7f06004f = 2131099727;
        public static final int res_7f06031a = 2131100442;
        /**
         * The low run jumps from 0x004f to 0x0085 here, 0x85 being 133 and giving 2131099781.
         * Incrementing 0x7f06004f lands on 0x7f060050, which no constant in this class holds.
         */
        public static final int res_7f060085 = 2131099781;
        public static final int res_7f06031b = 2131100443;
        public static final int res_7f060088 = 2131099784;
        public static final int res_7f06031c = 2131100444;
        public static final int res_7f060089 = 2131099785;
        public static final int res_7f06031d = 2131100445;
        public static final int res_7f06008c = 2131099788;
        public static final int res_7f06031e = 2131100446;
        public static final int res_7f06008d = 2131099789;
        public static final int res_7f06031f = 2131100447;
        public static final int res_7f06008e = 2131099790;
        public static final int res_7f060320 = 2131100448;
        public static final int res_7f06008f = 2131099791;
        public static final int res_7f060321 = 2131100449;
        public static final int res_7f060092 = 2131099794;
        public static final int res_7f060322 = 2131100450;
        public static final int res_7f060093 = 2131099795;
        public static final int res_7f060323 = 2131100451;
        public static final int res_7f060094 = 2131099796;
        public static final int res_7f060324 = 2131100452;
        public static final int res_7f060095 = 2131099797;
        public static final int res_7f060325 = 2131100453;
        /**
         * Entry 0x02f2 starts a run that continues without a hole up to 0x032d. 0x2f2 is 754, so
         * 2131099648 + 754 = 2131100402.
         */
        public static final int res_7f0602f2 = 2131100402;
        public static final int res_7f060326 = 2131100454;
        public static final int res_7f0602f3 = 2131100403;
        public static final int res_7f060327 = 2131100455;
        public static final int res_7f0602f4 = 2131100404;
        public static final int res_7f060328 = 2131100456;
        public static final int res_7f0602f5 = 2131100405;
        public static final int res_7f060329 = 2131100457;
        public static final int res_7f0602f6 = 2131100406;
        public static final int res_7f06032a = 2131100458;
        public static final int res_7f0602f7 = 2131100407;
        public static final int res_7f06032b = 2131100459;
        public static final int res_7f0602f8 = 2131100408;
        public static final int res_7f06032c = 2131100460;
        public static final int res_7f0602f9 = 2131100409;
        public static final int res_7f06032d = 2131100461;
        public static final int res_7f0602fa = 2131100410;
        /**
         * The upper run jumps here to 0x0367. 0x367 is 871, and 2131099648 + 871 = 2131100519.
         */
        public static final int res_7f060367 = 2131100519;
        public static final int res_7f0602fb = 2131100411;
        public static final int res_7f060368 = 2131100520;
        public static final int res_7f0602fc = 2131100412;
        public static final int res_7f060369 = 2131100521;
        public static final int res_7f0602fd = 2131100413;
        public static final int res_7f06036a = 2131100522;
        /**
         * The lowest entry of this class, 0x001d (29), sits partway down the list: 2131099648 + 29
         * = 2131099677. Because declaration order is not numeric, a binary search over the
         * constants in source order would miss values.
         */
        public static final int res_7f06001d = 2131099677;
        public static final int res_7f0602fe = 2131100414;
        public static final int res_7f06037a = 2131100538;
        public static final int res_7f06001e = 2131099678;
        public static final int res_7f0602ff = 2131100415;
        public static final int res_7f06037b = 2131100539;
        public static final int res_7f06001f = 2131099679;
        public static final int res_7f060300 = 2131100416;
        public static final int res_7f06037c = 2131100540;
        public static final int res_7f060024 = 2131099684;
        public static final int res_7f060301 = 2131100417;
        public static final int res_7f06037d = 2131100541;
        public static final int res_7f060025 = 2131099685;
        public static final int res_7f060302 = 2131100418;
        public static final int res_7f06037e = 2131100542;
        public static final int res_7f060026 = 2131099686;
        public static final int res_7f060303 = 2131100419;
        public static final int res_7f06037f = 2131100543;
        public static final int res_7f060027 = 2131099687;
        public static final int res_7f060304 = 2131100420;
        public static final int res_7f060380 = 2131100544;
        public static final int res_7f060028 = 2131099688;
        public static final int res_7f060305 = 2131100421;
        public static final int res_7f060381 = 2131100545;
        public static final int res_7f060029 = 2131099689;
        public static final int res_7f060306 = 2131100422;
        public static final int res_7f060382 = 2131100546;
        public static final int res_7f06002a = 2131099690;
        public static final int res_7f060307 = 2131100423;
        public static final int res_7f060383 = 2131100547;
        public static final int res_7f06002b = 2131099691;
        public static final int res_7f060308 = 2131100424;
        public static final int res_7f060384 = 2131100548;
        public static final int res_7f06002c = 2131099692;
        public static final int res_7f060309 = 2131100425;
        public static final int res_7f060385 = 2131100549;
        public static final int res_7f06002d = 2131099693;
        public static final int res_7f06030a = 2131100426;
        public static final int res_7f060386 = 2131100550;
        public static final int res_7f06002e = 2131099694;
        public static final int res_7f06030b = 2131100427;
        /**
         * 0x038f is 911, giving 2131100559. The previous upper entry is 0x0386, so entries 0x0387
         * through 0x038e are held by no constant here.
         */
        public static final int res_7f06038f = 2131100559;
        public static final int res_7f060041 = 2131099713;
        public static final int res_7f06030c = 2131100428;
        public static final int res_7f060390 = 2131100560;
        public static final int res_7f060042 = 2131099714;
        public static final int res_7f06030d = 2131100429;
        public static final int res_7f060391 = 2131100561;
        public static final int res_7f060043 = 2131099715;
        public static final int res_7f06030e = 2131100430;
        public static final int res_7f060392 = 2131100562;
        public static final int res_7f060044 = 2131099716;
        public static final int res_7f06030f = 2131100431;
        public static final int res_7f060393 = 2131100563;
        public static final int res_7f060045 = 2131099717;
        public static final int res_7f060310 = 2131100432;
        public static final int res_7f060394 = 2131100564;
        public static final int res_7f060046 = 2131099718;
        public static final int res_7f060311 = 2131100433;
        /**
         * 0x0395 is the highest entry in this class: 2131099648 + 917 = 2131100565.
         */
        public static final int res_7f060395 = 2131100565;
        public static final int res_7f060047 = 2131099719;
        public static final int res_7f060312 = 2131100434;
        public static final int res_7f060048 = 2131099720;
        public static final int res_7f060313 = 2131100435;
        public static final int res_7f060049 = 2131099721;
        public static final int res_7f060314 = 2131100436;
        public static final int res_7f06004a = 2131099722;
        public static final int res_7f060315 = 2131100437;
        public static final int res_7f06004b = 2131099723;
        public static final int res_7f060316 = 2131100438;
        public static final int res_7f06004c = 2131099724;
        /**
         * The list ends on 0x0317 (791, giving 2131100439). This closes the gap before 0x0318 near
         * the top of the class, so the run from 0x02f2 to 0x032d is complete.
         */
        public static final int res_7f060317 = 2131100439;
    }

    /**
     * Values here share second byte 0x0c, with base 0x7f0c0000 = 2130706432 + 786432 = 2131492864.
     * The six entries 0x009c to 0x00a1 are declared before the lower ones, so this class is
     * unordered too.
     */
    public static final class MenuIds {
        /**
         * 0x9c is 156, so 2131492864 + 156 = 2131493020.
         */
        public static final int res_7f0c009c = 2131493020;
        public static final int res_7f0c009d = 2131493021;
        public static final int res_7f0c009e = 2131493022;
        public static final int res_7f0c009f = 2131493023;
        public static final int res_7f0c00a0 = 2131493024;
        public static final int res_7f0c00a1 = 2131493025;
        /**
         * 0x001d, the lowest entry here, gives 2131492864 + 29 = 2131492893. StringIds has the
         * same low 16 bits in 0x7f06001d, yet that value is 2131099677. A constant taken from the
         * wrong group therefore never equals the intended one.
         */
        public static final int res_7f0c001d = 2131492893;
        public static final int res_7f0c001e = 2131492894;
        /**
         * Entries jump from 0x001e to 0x0021. 0x21 is 33, giving 2131492897.
         */
        public static final int res_7f0c0021 = 2131492897;
        public static final int res_7f0c0022 = 2131492898;
        public static final int res_7f0c0023 = 2131492899;
        public static final int res_7f0c0024 = 2131492900;
        public static final int res_7f0c0025 = 2131492901;
        public static final int res_7f0c0026 = 2131492902;
        public static final int res_7f0c0027 = 2131492903;
        /**
         * 0x3a is 58: 2131492864 + 58 = 2131492922. This run continues without a hole to 0x0042.
         */
        public static final int res_7f0c003a = 2131492922;
        public static final int res_7f0c003b = 2131492923;
        public static final int res_7f0c003c = 2131492924;
        public static final int res_7f0c003d = 2131492925;
        public static final int res_7f0c003e = 2131492926;
        public static final int res_7f0c003f = 2131492927;
        public static final int res_7f0c0040 = 2131492928;
        public static final int res_7f0c0041 = 2131492929;
        public static final int res_7f0c0042 = 2131492930;
        public static final int res_7f0c0046 = 2131492934;
        public static final int res_7f0c0047 = 2131492935;
        public static final int res_7f0c0048 = 2131492936;
        public static final int res_7f0c0049 = 2131492937;
        /**
         * 0x8e is 142, giving 2131493006. The two declarations after it, 0x0099 and 0x009a, sit
         * just below the 0x009c run at the top, and 0x009b is held by no constant in the class.
         */
        public static final int res_7f0c008e = 2131493006;
        public static final int res_7f0c0095 = 2131493013;
        public static final int res_7f0c0099 = 2131493017;
        public static final int res_7f0c009a = 2131493018;
    }

    /**
     * The only group here declared in strictly rising order with no gaps. It holds 26 entries,
     * 0x0000 to 0x0019, under second byte 0x03, with base 0x7f030000 = 2130706432 + 196608 =
     * 2130903040.
     */
    public static final class LayoutIds {
        public static final int res_7f030000 = 2130903040;
        public static final int res_7f030001 = 2130903041;
        public static final int res_7f030002 = 2130903042;
        public static final int res_7f030003 = 2130903043;
        public static final int res_7f030004 = 2130903044;
        public static final int res_7f030005 = 2130903045;
        public static final int res_7f030006 = 2130903046;
        public static final int res_7f030007 = 2130903047;
        public static final int res_7f030008 = 2130903048;
        public static final int res_7f030009 = 2130903049;
        /**
         * From 0x000a the hex names switch to letters while the values keep counting by one: 0x0a
         * is 10, so 2130903040 + 10 = 2130903050.
         */
        public static final int res_7f03000a = 2130903050;
        public static final int res_7f03000b = 2130903051;
        public static final int res_7f03000c = 2130903052;
        public static final int res_7f03000d = 2130903053;
        public static final int res_7f03000e = 2130903054;
        public static final int res_7f03000f = 2130903055;
        public static final int res_7f030010 = 2130903056;
        public static final int res_7f030011 = 2130903057;
        public static final int res_7f030012 = 2130903058;
        public static final int res_7f030013 = 2130903059;
        public static final int res_7f030014 = 2130903060;
        public static final int res_7f030015 = 2130903061;
        public static final int res_7f030016 = 2130903062;
        public static final int res_7f030017 = 2130903063;
        public static final int res_7f030018 = 2130903064;
        /**
         * 0x19 is 25, giving 2130903065, the largest value in this group.
         */
        public static final int res_7f030019 = 2130903065;
    }

    /**
     * Holds two adjacent entries under second byte 0x10. 0x10 shifted left 16 bits is 1048576, and
     * 2130706432 + 1048576 = 2131755008.
     */
    public static final class InterpolatorIds {
        public static final int res_7f100000 = 2131755008;
        /**
         * Entry 0x0001 gives 2131755008 + 1 = 2131755009.
         */
        public static final int res_7f100001 = 2131755009;
    }

    /**
     * Ten values under second byte 0x15. 0x15 shifted left 16 bits is 1376256, and 2130706432 +
     * 1376256 = 2132082688, which is entry 0x0000. The list nonetheless begins at 0x0001 and
     * leaves out 0x0004.
     */
    public static final class IntegerIds {
        public static final int res_7f150001 = 2132082689;
        public static final int res_7f150002 = 2132082690;
        public static final int res_7f150003 = 2132082691;
        /**
         * After 0x0003 (2132082691) the next value is 0x0005 (2132082693), a step of two.
         */
        public static final int res_7f150005 = 2132082693;
        public static final int res_7f150006 = 2132082694;
        public static final int res_7f150007 = 2132082695;
        public static final int res_7f150008 = 2132082696;
        public static final int res_7f150009 = 2132082697;
        public static final int res_7f15000a = 2132082698;
        /**
         * 0x0b is 11, giving 2132082699, the largest int in the whole file. Every value keeps 0x7f
         * as its top byte, so all stay below Integer.MAX_VALUE (2147483647) and none is negative.
         */
        public static final int res_7f15000b = 2132082699;
    }

    /**
     * Second byte 0x09, with base 0x7f090000 = 2130706432 + 589824 = 2131296256. The declarations
     * cycle through three or four interleaved runs, for example 0x008e, 0x0124, 0x0200, 0x02cf,
     * then 0x008f, so source order is not numeric.
     */
    public static final class IdIds {
        /**
         * 0x8e is 142: 2131296256 + 142 = 2131296398.
         */
        public static final int res_7f09008e = 2131296398;
        public static final int res_7f090124 = 2131296548;
        public static final int res_7f090200 = 2131296768;
        /**
         * 0x2cf is 2*256 + 12*16 + 15 = 719, so 2131296256 + 719 = 2131296975, the largest id in
         * this group. A table indexed by id minus 0x7f090000 would need 720 slots to reach it, far
         * more than the constants declared.
         */
        public static final int res_7f0902cf = 2131296975;
        public static final int res_7f09008f = 2131296399;
        public static final int res_7f090128 = 2131296552;
        public static final int res_7f090201 = 2131296769;
        public static final int res_7f090090 = 2131296400;
        public static final int res_7f090129 = 2131296553;
        public static final int res_7f090205 = 2131296773;
        public static final int res_7f090091 = 2131296401;
        public static final int res_7f090132 = 2131296562;
        public static final int res_7f090206 = 2131296774;
        public static final int res_7f090092 = 2131296402;
        public static final int res_7f090133 = 2131296563;
        public static final int res_7f09020a = 2131296778;
        public static final int res_7f090093 = 2131296403;
        public static final int res_7f09013b = 2131296571;
        public static final int res_7f09020b = 2131296779;
        public static final int res_7f090094 = 2131296404;
        public static final int res_7f09013c = 2131296572;
        public static final int res_7f09020c = 2131296780;
        public static final int res_7f090095 = 2131296405;
        public static final int res_7f09013d = 2131296573;
        public static final int res_7f09020d = 2131296781;
        public static final int res_7f090096 = 2131296406;
        public static final int res_7f09013e = 2131296574;
        public static final int res_7f090212 = 2131296786;
        public static final int res_7f090097 = 2131296407;
        public static final int res_7f090155 = 2131296597;
        public static final int res_7f090216 = 2131296790;
        public static final int res_7f090098 = 2131296408;
        public static final int res_7f090156 = 2131296598;
        public static final int res_7f090217 = 2131296791;
        public static final int res_7f090099 = 2131296409;
        public static final int res_7f090160 = 2131296608;
        public static final int res_7f090218 = 2131296792;
        public static final int res_7f09009a = 2131296410;
        public static final int res_7f090163 = 2131296611;
        public static final int res_7f09021b = 2131296795;
        public static final int res_7f09009b = 2131296411;
        public static final int res_7f090166 = 2131296614;
        public static final int res_7f09021c = 2131296796;
        public static final int res_7f09009c = 2131296412;
        public static final int res_7f090167 = 2131296615;
        public static final int res_7f09021d = 2131296797;
        public static final int res_7f09009d = 2131296413;
        public static final int res_7f09016e = 2131296622;
        public static final int res_7f09021e = 2131296798;
        public static final int res_7f09009e = 2131296414;
        public static final int res_7f090172 = 2131296626;
        public static final int res_7f090222 = 2131296802;
        /**
         * The low run skips 0x009f. 0x009e (2131296414) is followed by 0x00a0 (2131296416), two
         * apart.
         */
        public static final int res_7f0900a0 = 2131296416;
        public static final int res_7f090173 = 2131296627;
        public static final int res_7f09022d = 2131296813;
        public static final int res_7f0900a1 = 2131296417;
        public static final int res_7f090174 = 2131296628;
        public static final int res_7f09022e = 2131296814;
        public static final int res_7f0900a2 = 2131296418;
        public static final int res_7f090175 = 2131296629;
        public static final int res_7f090237 = 2131296823;
        public static final int res_7f0900a3 = 2131296419;
        public static final int res_7f090176 = 2131296630;
        public static final int res_7f090248 = 2131296840;
        public static final int res_7f0900a4 = 2131296420;
        public static final int res_7f090177 = 2131296631;
        public static final int res_7f090249 = 2131296841;
        public static final int res_7f0900a5 = 2131296421;
        public static final int res_7f090178 = 2131296632;
        public static final int res_7f09024a = 2131296842;
        public static final int res_7f0900a6 = 2131296422;
        public static final int res_7f09017b = 2131296635;
        public static final int res_7f09024b = 2131296843;
        public static final int res_7f0900a7 = 2131296423;
        public static final int res_7f09017c = 2131296636;
        public static final int res_7f09024c = 2131296844;
        public static final int res_7f0900a8 = 2131296424;
        public static final int res_7f09017d = 2131296637;
        public static final int res_7f090250 = 2131296848;
        /**
         * 0x003d is 61 and is the smallest entry here, though it first appears mid-list:
         * 2131296256 + 61 = 2131296317.
         */
        public static final int res_7f09003d = 2131296317;
        public static final int res_7f0900a9 = 2131296425;
        public static final int res_7f09017e = 2131296638;
        public static final int res_7f090255 = 2131296853;
        public static final int res_7f09003e = 2131296318;
        public static final int res_7f0900aa = 2131296426;
        public static final int res_7f09017f = 2131296639;
        public static final int res_7f090256 = 2131296854;
        public static final int res_7f09003f = 2131296319;
        public static final int res_7f0900ab = 2131296427;
        public static final int res_7f090180 = 2131296640;
        public static final int res_7f090257 = 2131296855;
        public static final int res_7f090042 = 2131296322;
        /**
         * The low run resumes at 0x00cd after stopping at 0x00ab. 0xcd is 205, giving 2131296461.
         */
        public static final int res_7f0900cd = 2131296461;
        public static final int res_7f090181 = 2131296641;
        public static final int res_7f090258 = 2131296856;
        public static final int res_7f090048 = 2131296328;
        public static final int res_7f0900ce = 2131296462;
        public static final int res_7f09019b = 2131296667;
        public static final int res_7f090259 = 2131296857;
        public static final int res_7f090049 = 2131296329;
        public static final int res_7f0900cf = 2131296463;
        public static final int res_7f09019c = 2131296668;
        public static final int res_7f09025a = 2131296858;
        public static final int res_7f09004a = 2131296330;
        public static final int res_7f0900d0 = 2131296464;
        /**
         * 0x1bf is 447, giving 2131296703.
         */
        public static final int res_7f0901bf = 2131296703;
        public static final int res_7f09025b = 2131296859;
        public static final int res_7f09004b = 2131296331;
        public static final int res_7f0900d1 = 2131296465;
        public static final int res_7f0901c0 = 2131296704;
        public static final int res_7f09025c = 2131296860;
        public static final int res_7f09004e = 2131296334;
        public static final int res_7f0900ec = 2131296492;
        public static final int res_7f0901c8 = 2131296712;
        public static final int res_7f09025d = 2131296861;
        public static final int res_7f09004f = 2131296335;
        public static final int res_7f0900ed = 2131296493;
        public static final int res_7f0901cc = 2131296716;
        public static final int res_7f09025e = 2131296862;
        public static final int res_7f090050 = 2131296336;
        public static final int res_7f0900f7 = 2131296503;
        public static final int res_7f0901d6 = 2131296726;
        public static final int res_7f09025f = 2131296863;
        public static final int res_7f09005a = 2131296346;
        public static final int res_7f0900f8 = 2131296504;
        public static final int res_7f0901da = 2131296730;
        public static final int res_7f090264 = 2131296868;
        public static final int res_7f09005b = 2131296347;
        public static final int res_7f0900fa = 2131296506;
        public static final int res_7f0901db = 2131296731;
        public static final int res_7f09026c = 2131296876;
        public static final int res_7f090063 = 2131296355;
        public static final int res_7f0900fb = 2131296507;
        public static final int res_7f0901ea = 2131296746;
        public static final int res_7f09026d = 2131296877;
        public static final int res_7f090064 = 2131296356;
        public static final int res_7f090101 = 2131296513;
        public static final int res_7f0901eb = 2131296747;
        /**
         * 0x27d is 637, giving 2131296893.
         */
        public static final int res_7f09027d = 2131296893;
        public static final int res_7f090065 = 2131296357;
        public static final int res_7f090108 = 2131296520;
        public static final int res_7f0901ec = 2131296748;
        public static final int res_7f090281 = 2131296897;
        public static final int res_7f090066 = 2131296358;
        public static final int res_7f090109 = 2131296521;
        public static final int res_7f0901ed = 2131296749;
        public static final int res_7f090287 = 2131296903;
        public static final int res_7f090067 = 2131296359;
        public static final int res_7f09010a = 2131296522;
        public static final int res_7f0901ee = 2131296750;
        public static final int res_7f090288 = 2131296904;
        public static final int res_7f090073 = 2131296371;
        public static final int res_7f09010d = 2131296525;
        public static final int res_7f0901ef = 2131296751;
        public static final int res_7f090299 = 2131296921;
        public static final int res_7f090084 = 2131296388;
        public static final int res_7f090117 = 2131296535;
        public static final int res_7f0901f0 = 2131296752;
        public static final int res_7f0902a1 = 2131296929;
        public static final int res_7f090088 = 2131296392;
        public static final int res_7f090118 = 2131296536;
        public static final int res_7f0901f1 = 2131296753;
        public static final int res_7f0902ab = 2131296939;
        public static final int res_7f090089 = 2131296393;
        public static final int res_7f09011f = 2131296543;
        public static final int res_7f0901f2 = 2131296754;
        public static final int res_7f0902b0 = 2131296944;
        public static final int res_7f09008a = 2131296394;
        public static final int res_7f090120 = 2131296544;
        public static final int res_7f0901f3 = 2131296755;
        public static final int res_7f0902c6 = 2131296966;
        public static final int res_7f09008b = 2131296395;
        public static final int res_7f090121 = 2131296545;
        public static final int res_7f0901f8 = 2131296760;
        public static final int res_7f0902c7 = 2131296967;
        public static final int res_7f09008c = 2131296396;
        public static final int res_7f090122 = 2131296546;
        public static final int res_7f0901fe = 2131296766;
        public static final int res_7f0902cc = 2131296972;
        public static final int res_7f09008d = 2131296397;
        public static final int res_7f090123 = 2131296547;
        public static final int res_7f0901ff = 2131296767;
        /**
         * The last declaration, 0x02cd (717, giving 2131296973), is not the group's largest value.
         * That is 0x02cf near the top.
         */
        public static final int res_7f0902cd = 2131296973;
    }

    /**
     * Second byte 0x08, with base 0x7f080000 = 2130706432 + 524288 = 2131230720. Three runs are
     * interleaved, so the smallest entry (0x0078) and the largest (0x019f) both sit in the middle
     * of the list.
     */
    public static final class DrawableIds {
        /**
         * 0x94 is 148: 2131230720 + 148 = 2131230868.
         */
        public static final int res_7f080094 = 2131230868;
        public static final int res_7f0800e8 = 2131230952;
        /**
         * 0x193 is 403, giving 2131231123. The next upper entry is 0x0195, so 0x0194 is held by no
         * constant in this class.
         */
        public static final int res_7f080193 = 2131231123;
        public static final int res_7f080095 = 2131230869;
        public static final int res_7f0800e9 = 2131230953;
        public static final int res_7f080195 = 2131231125;
        public static final int res_7f080096 = 2131230870;
        public static final int res_7f0800ea = 2131230954;
        public static final int res_7f080196 = 2131231126;
        public static final int res_7f080097 = 2131230871;
        public static final int res_7f0800f8 = 2131230968;
        public static final int res_7f080197 = 2131231127;
        public static final int res_7f080098 = 2131230872;
        public static final int res_7f0800f9 = 2131230969;
        public static final int res_7f080198 = 2131231128;
        public static final int res_7f080099 = 2131230873;
        public static final int res_7f080101 = 2131230977;
        public static final int res_7f080199 = 2131231129;
        public static final int res_7f08009a = 2131230874;
        public static final int res_7f080104 = 2131230980;
        public static final int res_7f08019a = 2131231130;
        public static final int res_7f08009b = 2131230875;
        public static final int res_7f080105 = 2131230981;
        public static final int res_7f08019b = 2131231131;
        public static final int res_7f08009c = 2131230876;
        public static final int res_7f080106 = 2131230982;
        /**
         * 0x19f is 415, giving 2131231135, the largest value in this group. The upper run stops
         * here while the other two keep going below.
         */
        public static final int res_7f08019f = 2131231135;
        public static final int res_7f08009d = 2131230877;
        public static final int res_7f080107 = 2131230983;
        public static final int res_7f08009e = 2131230878;
        public static final int res_7f080108 = 2131230984;
        public static final int res_7f08009f = 2131230879;
        public static final int res_7f080109 = 2131230985;
        public static final int res_7f0800a0 = 2131230880;
        public static final int res_7f08010c = 2131230988;
        public static final int res_7f0800a9 = 2131230889;
        public static final int res_7f08010d = 2131230989;
        public static final int res_7f0800aa = 2131230890;
        public static final int res_7f08010e = 2131230990;
        public static final int res_7f0800ab = 2131230891;
        public static final int res_7f08010f = 2131230991;
        public static final int res_7f0800ac = 2131230892;
        public static final int res_7f080110 = 2131230992;
        public static final int res_7f0800ad = 2131230893;
        public static final int res_7f080111 = 2131230993;
        public static final int res_7f0800ae = 2131230894;
        public static final int res_7f080112 = 2131230994;
        public static final int res_7f0800af = 2131230895;
        public static final int res_7f080113 = 2131230995;
        public static final int res_7f0800b0 = 2131230896;
        public static final int res_7f080114 = 2131230996;
        public static final int res_7f0800b1 = 2131230897;
        public static final int res_7f080122 = 2131231010;
        public static final int res_7f0800b2 = 2131230898;
        public static final int res_7f080123 = 2131231011;
        public static final int res_7f0800b3 = 2131230899;
        public static final int res_7f080124 = 2131231012;
        public static final int res_7f0800b4 = 2131230900;
        public static final int res_7f080125 = 2131231013;
        public static final int res_7f0800b5 = 2131230901;
        public static final int res_7f080126 = 2131231014;
        /**
         * 0x78 is 120, giving 2131230840, the lowest value in this class.
         */
        public static final int res_7f080078 = 2131230840;
        public static final int res_7f0800b6 = 2131230902;
        public static final int res_7f080127 = 2131231015;
        public static final int res_7f080079 = 2131230841;
        public static final int res_7f0800b7 = 2131230903;
        public static final int res_7f080128 = 2131231016;
        public static final int res_7f08007a = 2131230842;
        public static final int res_7f0800b8 = 2131230904;
        public static final int res_7f080129 = 2131231017;
        public static final int res_7f08007b = 2131230843;
        public static final int res_7f0800b9 = 2131230905;
        public static final int res_7f08012a = 2131231018;
        public static final int res_7f08007c = 2131230844;
        public static final int res_7f0800ba = 2131230906;
        public static final int res_7f08012b = 2131231019;
        public static final int res_7f08007d = 2131230845;
        public static final int res_7f0800bb = 2131230907;
        public static final int res_7f08012c = 2131231020;
        public static final int res_7f08007e = 2131230846;
        public static final int res_7f0800bc = 2131230908;
        public static final int res_7f08012d = 2131231021;
        public static final int res_7f08007f = 2131230847;
        public static final int res_7f0800bd = 2131230909;
        public static final int res_7f08012e = 2131231022;
        /**
         * 0x007f is followed by 0x0082, so the values go from 2131230847 to 2131230850, a step of
         * three.
         */
        public static final int res_7f080082 = 2131230850;
        public static final int res_7f0800be = 2131230910;
        public static final int res_7f08012f = 2131231023;
        public static final int res_7f080083 = 2131230851;
        public static final int res_7f0800bf = 2131230911;
        /**
         * 0x181 is 385, giving 2131231105.
         */
        public static final int res_7f080181 = 2131231105;
        public static final int res_7f080084 = 2131230852;
        public static final int res_7f0800c0 = 2131230912;
        public static final int res_7f080182 = 2131231106;
        public static final int res_7f080085 = 2131230853;
        public static final int res_7f0800c1 = 2131230913;
        public static final int res_7f080183 = 2131231107;
        public static final int res_7f080086 = 2131230854;
        public static final int res_7f0800c2 = 2131230914;
        public static final int res_7f080184 = 2131231108;
        public static final int res_7f080087 = 2131230855;
        public static final int res_7f0800c3 = 2131230915;
        public static final int res_7f080185 = 2131231109;
        public static final int res_7f080088 = 2131230856;
        public static final int res_7f0800c4 = 2131230916;
        public static final int res_7f080186 = 2131231110;
        public static final int res_7f080089 = 2131230857;
        public static final int res_7f0800c5 = 2131230917;
        public static final int res_7f080187 = 2131231111;
        public static final int res_7f08008a = 2131230858;
        public static final int res_7f0800c6 = 2131230918;
        public static final int res_7f080188 = 2131231112;
        public static final int res_7f08008b = 2131230859;
        public static final int res_7f0800c7 = 2131230919;
        public static final int res_7f080189 = 2131231113;
        public static final int res_7f08008c = 2131230860;
        public static final int res_7f0800c8 = 2131230920;
        public static final int res_7f08018a = 2131231114;
        public static final int res_7f08008d = 2131230861;
        public static final int res_7f0800c9 = 2131230921;
        public static final int res_7f08018b = 2131231115;
        public static final int res_7f08008e = 2131230862;
        public static final int res_7f0800ca = 2131230922;
        public static final int res_7f08018c = 2131231116;
        public static final int res_7f08008f = 2131230863;
        public static final int res_7f0800cb = 2131230923;
        public static final int res_7f08018d = 2131231117;
        public static final int res_7f080090 = 2131230864;
        public static final int res_7f0800cc = 2131230924;
        /**
         * 0x018f follows 0x018d, so 0x018e is skipped: the values go from 2131231117 to
         * 2131231119.
         */
        public static final int res_7f08018f = 2131231119;
        public static final int res_7f080091 = 2131230865;
        public static final int res_7f0800cd = 2131230925;
        public static final int res_7f080190 = 2131231120;
        public static final int res_7f080092 = 2131230866;
        public static final int res_7f0800ce = 2131230926;
        public static final int res_7f080191 = 2131231121;
        public static final int res_7f080093 = 2131230867;
        public static final int res_7f0800e7 = 2131230951;
        public static final int res_7f080192 = 2131231122;
    }

    /**
     * Fourteen values under second byte 0x07, with base 0x7f070000 = 2130706432 + 458752 =
     * 2131165184. Unlike most groups here they are declared in rising order, though with wide
     * gaps.
     */
    public static final class DimenIds {
        /**
         * 0x52 is 82, giving 2131165266.
         */
        public static final int res_7f070052 = 2131165266;
        public static final int res_7f070055 = 2131165269;
        public static final int res_7f07005a = 2131165274;
        public static final int res_7f07005b = 2131165275;
        public static final int res_7f07005c = 2131165276;
        public static final int res_7f07005d = 2131165277;
        public static final int res_7f07005e = 2131165278;
        public static final int res_7f07005f = 2131165279;
        public static final int res_7f070060 = 2131165280;
        /**
         * 0xaa is 170, giving 2131165354.
         */
        public static final int res_7f0700aa = 2131165354;
        /**
         * 0x263 is 611, giving 2131165795.
         */
        public static final int res_7f070263 = 2131165795;
        public static final int res_7f070340 = 2131166016;
        public static final int res_7f070341 = 2131166017;
        /**
         * 0x342 is 834, giving 2131166018, the largest in the group. It closes the final
         * contiguous trio, 0x0340 to 0x0342.
         */
        public static final int res_7f070342 = 2131166018;
    }

    /**
     * The largest group, under second byte 0x12, with base 0x7f120000 = 2130706432 + 1179648 =
     * 2131886080. Entry indices range from 0x001f to 0x476a and are declared as several
     * interleaved runs, so source order says nothing about numeric order.
     */
    public static final class ColorIds {
        /**
         * 0x187 is 391, giving 2131886471.
         */
        public static final int res_7f120187 = 2131886471;
        public static final int res_7f1202af = 2131886767;
        public static final int res_7f120335 = 2131886901;
        public static final int res_7f120a4d = 2131888717;
        /**
         * 0x2f92 is 8192 + 3840 + 144 + 2 = 12178, and 2131886080 + 12178 = 2131898258.
         */
        public static final int res_7f122f92 = 2131898258;
        public static final int res_7f124251 = 2131903057;
        public static final int res_7f124286 = 2131903110;
        /**
         * 0x4766 is 16384 + 1792 + 96 + 6 = 18278, giving 2131904358.
         */
        public static final int res_7f124766 = 2131904358;
        public static final int res_7f120188 = 2131886472;
        public static final int res_7f1202b0 = 2131886768;
        public static final int res_7f120336 = 2131886902;
        public static final int res_7f120a4f = 2131888719;
        public static final int res_7f122f93 = 2131898259;
        public static final int res_7f124252 = 2131903058;
        public static final int res_7f124287 = 2131903111;
        /**
         * In this column 0x4769 follows 0x4766, skipping 0x4767 and 0x4768: 18281 gives
         * 2131904361.
         */
        public static final int res_7f124769 = 2131904361;
        public static final int res_7f120189 = 2131886473;
        public static final int res_7f1202b1 = 2131886769;
        public static final int res_7f120337 = 2131886903;
        public static final int res_7f120a51 = 2131888721;
        public static final int res_7f122f94 = 2131898260;
        public static final int res_7f124253 = 2131903059;
        public static final int res_7f124288 = 2131903112;
        /**
         * 0x476a is 18282, giving 2131904362, the largest value in this group. A table indexed by
         * id minus 0x7f120000 would need 18283 slots.
         */
        public static final int res_7f12476a = 2131904362;
        public static final int res_7f12018a = 2131886474;
        public static final int res_7f1202b2 = 2131886770;
        public static final int res_7f120339 = 2131886905;
        public static final int res_7f120a64 = 2131888740;
        public static final int res_7f122f95 = 2131898261;
        public static final int res_7f124254 = 2131903060;
        public static final int res_7f124289 = 2131903113;
        public static final int res_7f12018b = 2131886475;
        public static final int res_7f1202b3 = 2131886771;
        public static final int res_7f12033a = 2131886906;
        public static final int res_7f120de2 = 2131889634;
        public static final int res_7f122f96 = 2131898262;
        public static final int res_7f124255 = 2131903061;
        public static final int res_7f12428a = 2131903114;
        public static final int res_7f12018c = 2131886476;
        public static final int res_7f1202b4 = 2131886772;
        public static final int res_7f12033b = 2131886907;
        public static final int res_7f120e1c = 2131889692;
        public static final int res_7f122f97 = 2131898263;
        public static final int res_7f124256 = 2131903062;
        public static final int res_7f12428b = 2131903115;
        public static final int res_7f12018d = 2131886477;
        public static final int res_7f1202b5 = 2131886773;
        public static final int res_7f12033c = 2131886908;
        public static final int res_7f120e1d = 2131889693;
        public static final int res_7f122f98 = 2131898264;
        public static final int res_7f124257 = 2131903063;
        public static final int res_7f12428c = 2131903116;
        public static final int res_7f12018e = 2131886478;
        public static final int res_7f1202b6 = 2131886774;
        public static final int res_7f120346 = 2131886918;
        public static final int res_7f120e1e = 2131889694;
        public static final int res_7f122f99 = 2131898265;
        public static final int res_7f124258 = 2131903064;
        public static final int res_7f12428d = 2131903117;
        public static final int res_7f12018f = 2131886479;
        public static final int res_7f1202b7 = 2131886775;
        public static final int res_7f120347 = 2131886919;
        public static final int res_7f120e1f = 2131889695;
        public static final int res_7f122f9a = 2131898266;
        public static final int res_7f124259 = 2131903065;
        public static final int res_7f12428e = 2131903118;
        public static final int res_7f120190 = 2131886480;
        public static final int res_7f1202b8 = 2131886776;
        public static final int res_7f120348 = 2131886920;
        public static final int res_7f120e20 = 2131889696;
        public static final int res_7f122f9b = 2131898267;
        public static final int res_7f12425a = 2131903066;
        public static final int res_7f12428f = 2131903119;
        public static final int res_7f120191 = 2131886481;
        public static final int res_7f1202b9 = 2131886777;
        public static final int res_7f120349 = 2131886921;
        public static final int res_7f120e21 = 2131889697;
        public static final int res_7f122f9c = 2131898268;
        public static final int res_7f12425b = 2131903067;
        public static final int res_7f124290 = 2131903120;
        public static final int res_7f120192 = 2131886482;
        public static final int res_7f1202ba = 2131886778;
        public static final int res_7f12034a = 2131886922;
        public static final int res_7f120e4b = 2131889739;
        public static final int res_7f122f9d = 2131898269;
        public static final int res_7f12425c = 2131903068;
        public static final int res_7f124291 = 2131903121;
        public static final int res_7f120193 = 2131886483;
        public static final int res_7f1202bb = 2131886779;
        public static final int res_7f12034b = 2131886923;
        public static final int res_7f120e4c = 2131889740;
        public static final int res_7f122f9e = 2131898270;
        public static final int res_7f12425d = 2131903069;
        public static final int res_7f124292 = 2131903122;
        public static final int res_7f120194 = 2131886484;
        public static final int res_7f1202bc = 2131886780;
        public static final int res_7f12034c = 2131886924;
        public static final int res_7f120e4d = 2131889741;
        public static final int res_7f122f9f = 2131898271;
        public static final int res_7f12425e = 2131903070;
        public static final int res_7f124293 = 2131903123;
        public static final int res_7f120195 = 2131886485;
        public static final int res_7f1202bd = 2131886781;
        public static final int res_7f12034d = 2131886925;
        public static final int res_7f120ee4 = 2131889892;
        public static final int res_7f122fa0 = 2131898272;
        public static final int res_7f12425f = 2131903071;
        public static final int res_7f124294 = 2131903124;
        public static final int res_7f120196 = 2131886486;
        public static final int res_7f1202be = 2131886782;
        public static final int res_7f12034e = 2131886926;
        public static final int res_7f120ee5 = 2131889893;
        public static final int res_7f122fa1 = 2131898273;
        public static final int res_7f124260 = 2131903072;
        public static final int res_7f124295 = 2131903125;
        public static final int res_7f120197 = 2131886487;
        public static final int res_7f1202bf = 2131886783;
        public static final int res_7f12034f = 2131886927;
        public static final int res_7f120ee6 = 2131889894;
        public static final int res_7f122fa2 = 2131898274;
        public static final int res_7f124261 = 2131903073;
        public static final int res_7f124296 = 2131903126;
        public static final int res_7f120198 = 2131886488;
        public static final int res_7f1202c0 = 2131886784;
        public static final int res_7f120350 = 2131886928;
        public static final int res_7f120ee7 = 2131889895;
        public static final int res_7f122fa3 = 2131898275;
        public static final int res_7f124262 = 2131903074;
        public static final int res_7f124297 = 2131903127;
        public static final int res_7f120199 = 2131886489;
        public static final int res_7f1202c1 = 2131886785;
        public static final int res_7f120351 = 2131886929;
        public static final int res_7f120f60 = 2131890016;
        public static final int res_7f122fa4 = 2131898276;
        public static final int res_7f124263 = 2131903075;
        public static final int res_7f124298 = 2131903128;
        public static final int res_7f1201b1 = 2131886513;
        public static final int res_7f1202c2 = 2131886786;
        public static final int res_7f120352 = 2131886930;
        public static final int res_7f120f61 = 2131890017;
        public static final int res_7f122fa5 = 2131898277;
        public static final int res_7f124264 = 2131903076;
        public static final int res_7f124299 = 2131903129;
        public static final int res_7f1201c5 = 2131886533;
        public static final int res_7f1202c3 = 2131886787;
        public static final int res_7f120353 = 2131886931;
        public static final int res_7f120f62 = 2131890018;
        public static final int res_7f122ffa = 2131898362;
        public static final int res_7f124265 = 2131903077;
        public static final int res_7f12429a = 2131903130;
        public static final int res_7f1201c6 = 2131886534;
        public static final int res_7f1202c4 = 2131886788;
        public static final int res_7f120356 = 2131886934;
        public static final int res_7f120f63 = 2131890019;
        public static final int res_7f122ffb = 2131898363;
        public static final int res_7f124266 = 2131903078;
        public static final int res_7f12429b = 2131903131;
        public static final int res_7f1201c7 = 2131886535;
        public static final int res_7f1202c5 = 2131886789;
        public static final int res_7f120357 = 2131886935;
        public static final int res_7f1220af = 2131894447;
        public static final int res_7f123056 = 2131898454;
        public static final int res_7f124267 = 2131903079;
        public static final int res_7f12429c = 2131903132;
        public static final int res_7f1201c8 = 2131886536;
        public static final int res_7f1202c6 = 2131886790;
        public static final int res_7f120358 = 2131886936;
        public static final int res_7f1220fa = 2131894522;
        public static final int res_7f123162 = 2131898722;
        public static final int res_7f124268 = 2131903080;
        public static final int res_7f12429d = 2131903133;
        public static final int res_7f1201c9 = 2131886537;
        public static final int res_7f1202c7 = 2131886791;
        public static final int res_7f120359 = 2131886937;
        public static final int res_7f1220fb = 2131894523;
        public static final int res_7f12323c = 2131898940;
        public static final int res_7f124269 = 2131903081;
        public static final int res_7f12429e = 2131903134;
        public static final int res_7f1201ca = 2131886538;
        public static final int res_7f1202c8 = 2131886792;
        public static final int res_7f12035a = 2131886938;
        public static final int res_7f1220fc = 2131894524;
        public static final int res_7f12323f = 2131898943;
        public static final int res_7f12426a = 2131903082;
        public static final int res_7f1242ad = 2131903149;
        /**
         * 0x001f is 31, giving 2131886111. It is the smallest entry of the group, even though it
         * is declared deep in the list.
         */
        public static final int res_7f12001f = 2131886111;
        public static final int res_7f1201cb = 2131886539;
        public static final int res_7f1202c9 = 2131886793;
        public static final int res_7f12035b = 2131886939;
        public static final int res_7f1220fd = 2131894525;
        public static final int res_7f123240 = 2131898944;
        public static final int res_7f12426b = 2131903083;
        public static final int res_7f12432c = 2131903276;
        public static final int res_7f120020 = 2131886112;
        public static final int res_7f1201cc = 2131886540;
        public static final int res_7f1202ca = 2131886794;
        public static final int res_7f12035c = 2131886940;
        public static final int res_7f1220fe = 2131894526;
        public static final int res_7f123241 = 2131898945;
        public static final int res_7f12426c = 2131903084;
        public static final int res_7f12432d = 2131903277;
        public static final int res_7f120021 = 2131886113;
        public static final int res_7f1201cd = 2131886541;
        public static final int res_7f1202cb = 2131886795;
        public static final int res_7f12035d = 2131886941;
        public static final int res_7f122102 = 2131894530;
        public static final int res_7f123242 = 2131898946;
        public static final int res_7f12426d = 2131903085;
        public static final int res_7f12432e = 2131903278;
        public static final int res_7f120022 = 2131886114;
        public static final int res_7f1201ce = 2131886542;
        public static final int res_7f1202cc = 2131886796;
        public static final int res_7f12035e = 2131886942;
        public static final int res_7f122103 = 2131894531;
        public static final int res_7f123243 = 2131898947;
        public static final int res_7f12426e = 2131903086;
        public static final int res_7f12432f = 2131903279;
        public static final int res_7f120023 = 2131886115;
        public static final int res_7f1201cf = 2131886543;
        public static final int res_7f1202cd = 2131886797;
        public static final int res_7f12035f = 2131886943;
        public static final int res_7f122104 = 2131894532;
        public static final int res_7f123244 = 2131898948;
        public static final int res_7f12426f = 2131903087;
        public static final int res_7f124330 = 2131903280;
        public static final int res_7f120024 = 2131886116;
        public static final int res_7f1201d0 = 2131886544;
        public static final int res_7f1202ee = 2131886830;
        public static final int res_7f120360 = 2131886944;
        public static final int res_7f122105 = 2131894533;
        public static final int res_7f12324a = 2131898954;
        public static final int res_7f124270 = 2131903088;
        public static final int res_7f124331 = 2131903281;
        public static final int res_7f120026 = 2131886118;
        public static final int res_7f1201d6 = 2131886550;
        public static final int res_7f1202ef = 2131886831;
        public static final int res_7f120361 = 2131886945;
        public static final int res_7f122151 = 2131894609;
        public static final int res_7f123812 = 2131900434;
        public static final int res_7f124271 = 2131903089;
        public static final int res_7f124332 = 2131903282;
        public static final int res_7f120027 = 2131886119;
        public static final int res_7f1201d7 = 2131886551;
        public static final int res_7f1202f0 = 2131886832;
        public static final int res_7f120362 = 2131886946;
        public static final int res_7f122152 = 2131894610;
        public static final int res_7f123818 = 2131900440;
        public static final int res_7f124272 = 2131903090;
        public static final int res_7f124333 = 2131903283;
        public static final int res_7f120028 = 2131886120;
        public static final int res_7f1201d8 = 2131886552;
        public static final int res_7f120308 = 2131886856;
        public static final int res_7f120363 = 2131886947;
        public static final int res_7f122153 = 2131894611;
        public static final int res_7f123880 = 2131900544;
        public static final int res_7f124273 = 2131903091;
        public static final int res_7f124334 = 2131903284;
        public static final int res_7f120029 = 2131886121;
        public static final int res_7f1201d9 = 2131886553;
        public static final int res_7f120322 = 2131886882;
        public static final int res_7f12036a = 2131886954;
        public static final int res_7f122154 = 2131894612;
        public static final int res_7f123881 = 2131900545;
        public static final int res_7f124274 = 2131903092;
        public static final int res_7f124335 = 2131903285;
        public static final int res_7f12002c = 2131886124;
        public static final int res_7f1201da = 2131886554;
        public static final int res_7f120323 = 2131886883;
        public static final int res_7f12036b = 2131886955;
        public static final int res_7f122155 = 2131894613;
        public static final int res_7f123882 = 2131900546;
        public static final int res_7f124275 = 2131903093;
        public static final int res_7f124336 = 2131903286;
        public static final int res_7f120031 = 2131886129;
        public static final int res_7f1201db = 2131886555;
        public static final int res_7f120326 = 2131886886;
        public static final int res_7f12036c = 2131886956;
        public static final int res_7f122156 = 2131894614;
        public static final int res_7f123883 = 2131900547;
        public static final int res_7f124276 = 2131903094;
        public static final int res_7f124337 = 2131903287;
        /**
         * 0xc4 is 196, giving 2131886276.
         */
        public static final int res_7f1200c4 = 2131886276;
        public static final int res_7f1201dc = 2131886556;
        public static final int res_7f120327 = 2131886887;
        public static final int res_7f12036d = 2131886957;
        public static final int res_7f122157 = 2131894615;
        public static final int res_7f1238c1 = 2131900609;
        public static final int res_7f124277 = 2131903095;
        /**
         * 0x44da is 16384 + 1024 + 208 + 10 = 17626, giving 2131903706.
         */
        public static final int res_7f1244da = 2131903706;
        public static final int res_7f1200f1 = 2131886321;
        public static final int res_7f1201dd = 2131886557;
        public static final int res_7f120328 = 2131886888;
        public static final int res_7f12036e = 2131886958;
        public static final int res_7f12215a = 2131894618;
        public static final int res_7f1238c5 = 2131900613;
        public static final int res_7f124278 = 2131903096;
        public static final int res_7f1244db = 2131903707;
        public static final int res_7f1200f2 = 2131886322;
        public static final int res_7f1201de = 2131886558;
        public static final int res_7f120329 = 2131886889;
        public static final int res_7f12036f = 2131886959;
        public static final int res_7f122f47 = 2131898183;
        public static final int res_7f1238c6 = 2131900614;
        public static final int res_7f124279 = 2131903097;
        public static final int res_7f1244dc = 2131903708;
        public static final int res_7f1200f3 = 2131886323;
        public static final int res_7f1201df = 2131886559;
        public static final int res_7f12032a = 2131886890;
        public static final int res_7f120370 = 2131886960;
        public static final int res_7f122f48 = 2131898184;
        public static final int res_7f1238c7 = 2131900615;
        public static final int res_7f12427a = 2131903098;
        public static final int res_7f1244fe = 2131903742;
        public static final int res_7f1200f5 = 2131886325;
        public static final int res_7f1201e0 = 2131886560;
        public static final int res_7f12032b = 2131886891;
        /**
         * 0x98a is 2304 + 128 + 10 = 2442, giving 2131888522.
         */
        public static final int res_7f12098a = 2131888522;
        public static final int res_7f122f49 = 2131898185;
        public static final int res_7f1238c8 = 2131900616;
        public static final int res_7f12427b = 2131903099;
        public static final int res_7f1245c0 = 2131903936;
        public static final int res_7f120110 = 2131886352;
        public static final int res_7f1201ff = 2131886591;
        public static final int res_7f12032c = 2131886892;
        public static final int res_7f1209a3 = 2131888547;
        public static final int res_7f122f4a = 2131898186;
        public static final int res_7f123945 = 2131900741;
        public static final int res_7f12427c = 2131903100;
        public static final int res_7f1246af = 2131904175;
        public static final int res_7f120111 = 2131886353;
        public static final int res_7f120200 = 2131886592;
        public static final int res_7f12032d = 2131886893;
        public static final int res_7f120a0c = 2131888652;
        public static final int res_7f122f4b = 2131898187;
        public static final int res_7f1239b0 = 2131900848;
        public static final int res_7f12427d = 2131903101;
        public static final int res_7f124743 = 2131904323;
        public static final int res_7f120112 = 2131886354;
        public static final int res_7f120201 = 2131886593;
        public static final int res_7f12032e = 2131886894;
        public static final int res_7f120a20 = 2131888672;
        public static final int res_7f122f4c = 2131898188;
        public static final int res_7f1239b1 = 2131900849;
        public static final int res_7f12427e = 2131903102;
        public static final int res_7f124745 = 2131904325;
        public static final int res_7f120130 = 2131886384;
        public static final int res_7f120202 = 2131886594;
        public static final int res_7f12032f = 2131886895;
        public static final int res_7f120a3a = 2131888698;
        public static final int res_7f122f4d = 2131898189;
        public static final int res_7f1239b2 = 2131900850;
        public static final int res_7f124280 = 2131903104;
        public static final int res_7f124755 = 2131904341;
        public static final int res_7f120182 = 2131886466;
        public static final int res_7f120203 = 2131886595;
        public static final int res_7f120330 = 2131886896;
        public static final int res_7f120a3f = 2131888703;
        public static final int res_7f122f4e = 2131898190;
        public static final int res_7f1239d7 = 2131900887;
        public static final int res_7f124281 = 2131903105;
        public static final int res_7f124758 = 2131904344;
        public static final int res_7f120183 = 2131886467;
        public static final int res_7f120204 = 2131886596;
        public static final int res_7f120331 = 2131886897;
        public static final int res_7f120a41 = 2131888705;
        /**
         * In this column 0x2f50 follows 0x2f4e, so 0x2f4f is skipped: the values go from
         * 2131898190 to 2131898192.
         */
        public static final int res_7f122f50 = 2131898192;
        public static final int res_7f1239d8 = 2131900888;
        public static final int res_7f124282 = 2131903106;
        public static final int res_7f124760 = 2131904352;
        public static final int res_7f120184 = 2131886468;
        public static final int res_7f120205 = 2131886597;
        public static final int res_7f120332 = 2131886898;
        public static final int res_7f120a45 = 2131888709;
        public static final int res_7f122f51 = 2131898193;
        public static final int res_7f1239e0 = 2131900896;
        public static final int res_7f124283 = 2131903107;
        public static final int res_7f124761 = 2131904353;
        public static final int res_7f120185 = 2131886469;
        public static final int res_7f1202ad = 2131886765;
        public static final int res_7f120333 = 2131886899;
        public static final int res_7f120a46 = 2131888710;
        public static final int res_7f122f52 = 2131898194;
        public static final int res_7f123a43 = 2131900995;
        public static final int res_7f124284 = 2131903108;
        public static final int res_7f124763 = 2131904355;
        public static final int res_7f120186 = 2131886470;
        public static final int res_7f1202ae = 2131886766;
        public static final int res_7f120334 = 2131886900;
        public static final int res_7f120a4c = 2131888716;
        public static final int res_7f122f53 = 2131898195;
        public static final int res_7f123c05 = 2131901445;
        public static final int res_7f124285 = 2131903109;
        /**
         * The class ends on 0x4764, which is 18276 and gives 2131904356. It is neither the group's
         * largest nor its smallest entry.
         */
        public static final int res_7f124764 = 2131904356;
    }

    /**
     * Nine values under second byte 0x13, with base 0x7f130000 = 2130706432 + 1245184 =
     * 2131951616. Entries 0x000b to 0x0010 are contiguous, and the next one jumps to 0x0129.
     */
    public static final class BoolIds {
        /**
         * 0x0b is 11, giving 2131951627.
         */
        public static final int res_7f13000b = 2131951627;
        public static final int res_7f13000c = 2131951628;
        public static final int res_7f13000d = 2131951629;
        public static final int res_7f13000e = 2131951630;
        public static final int res_7f13000f = 2131951631;
        public static final int res_7f130010 = 2131951632;
        /**
         * 0x129 is 297, giving 2131951913.
         */
        public static final int res_7f130129 = 2131951913;
        public static final int res_7f13013e = 2131951934;
        /**
         * 0x13f is 319, giving 2131951935, the largest value in this group.
         */
        public static final int res_7f13013f = 2131951935;
    }

    /**
     * Eight values under second byte 0x11. The base 0x7f110000 = 2130706432 + 1114112 = 2131820544
     * is itself held, by entry 0x0000.
     */
    public static final class AttrIds {
        public static final int res_7f110000 = 2131820544;
        public static final int res_7f110001 = 2131820545;
        /**
         * 0x0f is 15, giving 2131820559. Entries 0x0002 to 0x000e are held by no constant here.
         */
        public static final int res_7f11000f = 2131820559;
        public static final int res_7f110012 = 2131820562;
        public static final int res_7f110013 = 2131820563;
        public static final int res_7f110014 = 2131820564;
        public static final int res_7f110015 = 2131820565;
        /**
         * 0x16 is 22, giving 2131820566. It closes the contiguous run 0x0012 to 0x0016.
         */
        public static final int res_7f110016 = 2131820566;
    }

    /**
     * Three adjacent entries under second byte 0x0e: 0x7f0e0000 = 2130706432 + 917504 =
     * 2131623936, followed by that value plus one and plus two.
     */
    public static final class ArrayIds {
        public static final int res_7f0e0000 = 2131623936;
        public static final int res_7f0e0001 = 2131623937;
        public static final int res_7f0e0002 = 2131623938;
    }

    /**
     * Two adjacent entries under second byte 0x04, with base 0x7f040000 = 2130968576. 0x2e4 is 512
     * + 224 + 4 = 740, giving 2130969316.
     */
    public static final class AnimatorIds {
        public static final int res_7f0402e4 = 2130969316;
        /**
         * 0x2e5 is 741, giving 2130969317.
         */
        public static final int res_7f0402e5 = 2130969317;
    }

    /**
     * Two adjacent entries under second byte 0x01, the lowest second byte in the file. 0x7f010000
     * is 2130772000, and 0x2c (44) gives 2130772012.
     */
    public static final class AnimIds {
        public static final int res_7f01002c = 2130772012;
        /**
         * 0x2d is 45, giving 2130772013. Together with the line above, these are the two smallest
         * ints declared in the file.
         */
        public static final int res_7f01002d = 2130772013;
    }
}
