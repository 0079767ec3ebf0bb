/*
 * Holds one compile-time int constant per dimension entry, all sharing the high half 0x7f07 and
 * differing only in the low 16 bits. Because each is static final with a literal value, javac
 * copies the number into every class that reads it, so changing a value here does not reach code
 * compiled against the old value until that code is recompiled too. The class has no methods and
 * no state; callers only read the fields.
 */
package com.eldatix.widget;

/**
 * Final with no declared constructor, so it cannot be subclassed, though the compiler still
 * supplies a public no-argument constructor; an instance would carry nothing, since every field is
 * static.
 */
public final class Dimens {
  /**
   * ds05 is listed first yet holds 0x00d9, above every other value here except fontsize16. The low
   * halves otherwise climb by one from ds1 (0x0000) to fontsize96 (0x00cc), leaving 0x00cd to
   * 0x00d8 unused in this class.
   */
  public static final int ds05=0x7f0700d9;
  /**
   * Field order follows string comparison of the names, not numeric size, and the low halves
   * follow that same order: ds1 gets 0x0000, ds10 gets 0x0001 and ds100 gets 0x0002, so the number
   * in a name says nothing about where its value falls.
   */
  public static final int ds1=0x7f070000;
  public static final int ds10=0x7f070001;
  public static final int ds100=0x7f070002;
  public static final int ds102=0x7f070003;
  public static final int ds104=0x7f070004;
  public static final int ds106=0x7f070005;
  public static final int ds108=0x7f070006;
  public static final int ds11=0x7f070007;
  public static final int ds110=0x7f070008;
  public static final int ds112=0x7f070009;
  public static final int ds114=0x7f07000a;
  public static final int ds116=0x7f07000b;
  public static final int ds118=0x7f07000c;
  public static final int ds12=0x7f07000d;
  public static final int ds120=0x7f07000e;
  /**
   * ds1200 lands between ds120 (0x000e) and ds122 (0x0010) because, character by character, '0'
   * sorts before '2', which gives it 0x000f.
   */
  public static final int ds1200=0x7f07000f;
  public static final int ds122=0x7f070010;
  public static final int ds124=0x7f070011;
  public static final int ds126=0x7f070012;
  public static final int ds128=0x7f070013;
  public static final int ds129=0x7f070014;
  public static final int ds13=0x7f070015;
  public static final int ds130=0x7f070016;
  public static final int ds132=0x7f070017;
  public static final int ds134=0x7f070018;
  public static final int ds135=0x7f070019;
  public static final int ds136=0x7f07001a;
  public static final int ds14=0x7f07001b;
  public static final int ds140=0x7f07001c;
  public static final int ds144=0x7f07001d;
  public static final int ds1440=0x7f07001e;
  public static final int ds146=0x7f07001f;
  public static final int ds150=0x7f070020;
  public static final int ds152=0x7f070021;
  public static final int ds156=0x7f070022;
  public static final int ds16=0x7f070023;
  public static final int ds160=0x7f070024;
  public static final int ds162=0x7f070025;
  public static final int ds166=0x7f070026;
  public static final int ds168=0x7f070027;
  public static final int ds170=0x7f070028;
  public static final int ds172=0x7f070029;
  public static final int ds176=0x7f07002a;
  public static final int ds18=0x7f07002b;
  public static final int ds180=0x7f07002c;
  public static final int ds19=0x7f07002d;
  public static final int ds190=0x7f07002e;
  public static final int ds194=0x7f07002f;
  public static final int ds196=0x7f070030;
  /**
   * ds2 comes after ds196 because its third character '2' is greater than '1', so it takes 0x0031.
   * It still precedes ds20 (0x0032), since a name that is a prefix of another sorts first.
   */
  public static final int ds2=0x7f070031;
  public static final int ds20=0x7f070032;
  public static final int ds200=0x7f070033;
  public static final int ds204=0x7f070034;
  public static final int ds208=0x7f070035;
  public static final int ds21=0x7f070036;
  public static final int ds210=0x7f070037;
  public static final int ds22=0x7f070038;
  public static final int ds220=0x7f070039;
  public static final int ds230=0x7f07003a;
  public static final int ds236=0x7f07003b;
  public static final int ds24=0x7f07003c;
  public static final int ds240=0x7f07003d;
  public static final int ds247=0x7f07003e;
  public static final int ds256=0x7f07003f;
  public static final int ds26=0x7f070040;
  public static final int ds260=0x7f070041;
  public static final int ds262=0x7f070042;
  public static final int ds264=0x7f070043;
  public static final int ds27=0x7f070044;
  public static final int ds272=0x7f070045;
  public static final int ds275=0x7f070046;
  public static final int ds276=0x7f070047;
  public static final int ds28=0x7f070048;
  public static final int ds280=0x7f070049;
  public static final int ds290=0x7f07004a;
  public static final int ds292=0x7f07004b;
  public static final int ds294=0x7f07004c;
  public static final int ds295=0x7f07004d;
  public static final int ds3=0x7f07004e;
  public static final int ds30=0x7f07004f;
  public static final int ds300=0x7f070050;
  public static final int ds310=0x7f070051;
  public static final int ds312=0x7f070052;
  public static final int ds32=0x7f070053;
  public static final int ds320=0x7f070054;
  public static final int ds325=0x7f070055;
  public static final int ds330=0x7f070056;
  public static final int ds334=0x7f070057;
  public static final int ds34=0x7f070058;
  public static final int ds340=0x7f070059;
  public static final int ds35=0x7f07005a;
  public static final int ds356=0x7f07005b;
  public static final int ds36=0x7f07005c;
  public static final int ds360=0x7f07005d;
  public static final int ds370=0x7f07005e;
  public static final int ds38=0x7f07005f;
  public static final int ds380=0x7f070060;
  public static final int ds39=0x7f070061;
  public static final int ds4=0x7f070062;
  public static final int ds40=0x7f070063;
  public static final int ds400=0x7f070064;
  public static final int ds42=0x7f070065;
  public static final int ds420=0x7f070066;
  public static final int ds424=0x7f070067;
  public static final int ds434=0x7f070068;
  public static final int ds438=0x7f070069;
  public static final int ds44=0x7f07006a;
  public static final int ds46=0x7f07006b;
  public static final int ds470=0x7f07006c;
  public static final int ds478=0x7f07006d;
  public static final int ds48=0x7f07006e;
  public static final int ds480=0x7f07006f;
  public static final int ds490=0x7f070070;
  public static final int ds5=0x7f070071;
  public static final int ds50=0x7f070072;
  public static final int ds500=0x7f070073;
  public static final int ds508=0x7f070074;
  public static final int ds516=0x7f070075;
  public static final int ds52=0x7f070076;
  public static final int ds520=0x7f070077;
  public static final int ds528=0x7f070078;
  public static final int ds530=0x7f070079;
  public static final int ds54=0x7f07007a;
  public static final int ds540=0x7f07007b;
  public static final int ds545=0x7f07007c;
  public static final int ds546=0x7f07007d;
  public static final int ds56=0x7f07007e;
  public static final int ds560=0x7f07007f;
  public static final int ds58=0x7f070080;
  public static final int ds580=0x7f070081;
  public static final int ds59=0x7f070082;
  public static final int ds590=0x7f070083;
  public static final int ds6=0x7f070084;
  public static final int ds60=0x7f070085;
  public static final int ds600=0x7f070086;
  public static final int ds614=0x7f070087;
  public static final int ds62=0x7f070088;
  public static final int ds64=0x7f070089;
  public static final int ds640=0x7f07008a;
  public static final int ds66=0x7f07008b;
  public static final int ds660=0x7f07008c;
  public static final int ds68=0x7f07008d;
  public static final int ds7=0x7f07008e;
  public static final int ds70=0x7f07008f;
  public static final int ds700=0x7f070090;
  public static final int ds72=0x7f070091;
  public static final int ds74=0x7f070092;
  public static final int ds76=0x7f070093;
  public static final int ds760=0x7f070094;
  public static final int ds78=0x7f070095;
  public static final int ds8=0x7f070096;
  public static final int ds80=0x7f070097;
  public static final int ds82=0x7f070098;
  public static final int ds84=0x7f070099;
  public static final int ds86=0x7f07009a;
  public static final int ds88=0x7f07009b;
  public static final int ds9=0x7f07009c;
  public static final int ds90=0x7f07009d;
  public static final int ds92=0x7f07009e;
  public static final int ds94=0x7f07009f;
  public static final int ds96=0x7f0700a0;
  /**
   * ds98 closes the plain ds run at 0x00a1, so that run holds 162 consecutive values starting at
   * 0x0000.
   */
  public static final int ds98=0x7f0700a1;
  /**
   * The ds_ names come after every ds-digit name because '_' sorts after the digits. They continue
   * the count without a gap, running from 0x00a2 to ds_90 at 0x00b3 for eighteen entries.
   */
  public static final int ds_10=0x7f0700a2;
  public static final int ds_100=0x7f0700a3;
  public static final int ds_124=0x7f0700a4;
  public static final int ds_150=0x7f0700a5;
  public static final int ds_16=0x7f0700a6;
  public static final int ds_20=0x7f0700a7;
  public static final int ds_200=0x7f0700a8;
  public static final int ds_250=0x7f0700a9;
  public static final int ds_30=0x7f0700aa;
  public static final int ds_300=0x7f0700ab;
  public static final int ds_350=0x7f0700ac;
  public static final int ds_40=0x7f0700ad;
  public static final int ds_50=0x7f0700ae;
  public static final int ds_60=0x7f0700af;
  public static final int ds_70=0x7f0700b0;
  public static final int ds_80=0x7f0700b1;
  public static final int ds_88=0x7f0700b2;
  public static final int ds_90=0x7f0700b3;
  /**
   * The fontsize names pick up at 0x00b4, right after ds_90, and run to 0x00cc, again in string
   * order of the names.
   */
  public static final int fontsize10=0x7f0700b4;
  public static final int fontsize15=0x7f0700b5;
  /**
   * fontsize16 breaks the run with 0x00da, one above ds05, so fontsize18 takes 0x00b6 directly
   * after fontsize15's 0x00b5. Across the class the low halves are all distinct: 0x0000 through
   * 0x00cc, plus 0x00d9 and 0x00da.
   */
  public static final int fontsize16=0x7f0700da;
  public static final int fontsize18=0x7f0700b6;
  public static final int fontsize20=0x7f0700b7;
  public static final int fontsize22=0x7f0700b8;
  public static final int fontsize23=0x7f0700b9;
  public static final int fontsize24=0x7f0700ba;
  public static final int fontsize26=0x7f0700bb;
  public static final int fontsize27=0x7f0700bc;
  public static final int fontsize28=0x7f0700bd;
  public static final int fontsize30=0x7f0700be;
  public static final int fontsize32=0x7f0700bf;
  public static final int fontsize34=0x7f0700c0;
  public static final int fontsize36=0x7f0700c1;
  public static final int fontsize38=0x7f0700c2;
  public static final int fontsize40=0x7f0700c3;
  public static final int fontsize42=0x7f0700c4;
  public static final int fontsize44=0x7f0700c5;
  public static final int fontsize48=0x7f0700c6;
  public static final int fontsize50=0x7f0700c7;
  public static final int fontsize52=0x7f0700c8;
  public static final int fontsize60=0x7f0700c9;
  public static final int fontsize68=0x7f0700ca;
  public static final int fontsize84=0x7f0700cb;
  /**
   * Each value is a constant expression, so it may serve as a case label in a switch. Such a
   * switch needs the values distinct, and that holds across all 207 fields.
   */
  public static final int fontsize96=0x7f0700cc;
}
