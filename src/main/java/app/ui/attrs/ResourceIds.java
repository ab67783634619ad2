/*
 * Holds fixed int tables: 133 arrays, STYLEABLE_1 to STYLEABLE_133, and for 32 of them int
 * constants that name positions inside the array. A caller picks an array and reads one slot by
 * using the matching STYLEABLE_n_INDEX_i constant as the subscript, so
 * STYLEABLE_11[STYLEABLE_11_INDEX_3] yields 0x7f03019f. Every field is public static final and is
 * set once when the class initializes, and with no methods there is no call order to keep. Each
 * index constant equals the i in its name and is below its array's length, and every array lists
 * its values in strictly ascending order.
 */
package app.ui.attrs;

/**
 * Attribute id sets, and the positions of single attributes within those sets.
 * A constant named STYLEABLE_n_INDEX_i is position i in the array STYLEABLE_n.
 */
public final class ResourceIds {

  /**
   * First of eight positions for STYLEABLE_11, numbered 0 to 7 with no gaps, which matches that
   * array's eight entries; position 0 selects 0x010100d4. These are compile-time constants, so
   * javac copies their values into each class that reads them, and a changed value reaches those
   * readers only after they are recompiled as well.
   */
  public static final int STYLEABLE_11_INDEX_0 = 0;

  public static final int STYLEABLE_11_INDEX_1 = 1;

  public static final int STYLEABLE_11_INDEX_2 = 2;

  /**
   * Position 3 selects 0x7f03019f. The same number sits at position 9 of STYLEABLE_69 and position
   * 6 of STYLEABLE_111, so a position is only meaningful for the array named in its constant:
   * STYLEABLE_111[STYLEABLE_11_INDEX_3] would return 0x7f030058 instead.
   */
  public static final int STYLEABLE_11_INDEX_3 = 3;

  public static final int STYLEABLE_11_INDEX_4 = 4;

  public static final int STYLEABLE_11_INDEX_5 = 5;

  public static final int STYLEABLE_11_INDEX_6 = 6;

  /**
   * Last valid position of STYLEABLE_11, selecting 0x7f030429. A subscript of 8 would be past the
   * end and throw ArrayIndexOutOfBoundsException.
   */
  public static final int STYLEABLE_11_INDEX_7 = 7;

  /**
   * Three positions cover all of STYLEABLE_13, whose entries 0x7f0302b9, 0x7f0302ba and 0x7f0302bb
   * are consecutive numbers, so position i holds 0x7f0302b9 + i; for example index 2 gives
   * 0x7f0302bb.
   */
  public static final int STYLEABLE_13_INDEX_0 = 0;

  public static final int STYLEABLE_13_INDEX_1 = 1;

  public static final int STYLEABLE_13_INDEX_2 = 2;

  /**
   * Twelve positions, 0 to 11, cover the twelve entries of STYLEABLE_19 one for one: 0 selects
   * 0x7f030052 and 11 selects 0x7f03050b.
   */
  public static final int STYLEABLE_19_INDEX_0 = 0;

  public static final int STYLEABLE_19_INDEX_1 = 1;

  public static final int STYLEABLE_19_INDEX_2 = 2;

  public static final int STYLEABLE_19_INDEX_3 = 3;

  public static final int STYLEABLE_19_INDEX_4 = 4;

  public static final int STYLEABLE_19_INDEX_5 = 5;

  public static final int STYLEABLE_19_INDEX_6 = 6;

  public static final int STYLEABLE_19_INDEX_7 = 7;

  public static final int STYLEABLE_19_INDEX_8 = 8;

  public static final int STYLEABLE_19_INDEX_9 = 9;

  public static final int STYLEABLE_19_INDEX_10 = 10;

  public static final int STYLEABLE_19_INDEX_11 = 11;

  /**
   * Positions for STYLEABLE_23 run from 0 to 17, but that array has 19 entries. Position 18, which
   * holds 0x7f0303f5, has no constant, so reading it takes the literal 18 or STYLEABLE_23.length -
   * 1.
   */
  public static final int STYLEABLE_23_INDEX_0 = 0;

  public static final int STYLEABLE_23_INDEX_1 = 1;

  public static final int STYLEABLE_23_INDEX_2 = 2;

  /**
   * Position 3 selects 0x7f03005b; that same number opens STYLEABLE_21 and STYLEABLE_92 at
   * position 0 and is at position 6 of STYLEABLE_69.
   */
  public static final int STYLEABLE_23_INDEX_3 = 3;

  public static final int STYLEABLE_23_INDEX_4 = 4;

  public static final int STYLEABLE_23_INDEX_5 = 5;

  public static final int STYLEABLE_23_INDEX_6 = 6;

  public static final int STYLEABLE_23_INDEX_7 = 7;

  public static final int STYLEABLE_23_INDEX_8 = 8;

  public static final int STYLEABLE_23_INDEX_9 = 9;

  public static final int STYLEABLE_23_INDEX_10 = 10;

  public static final int STYLEABLE_23_INDEX_11 = 11;

  public static final int STYLEABLE_23_INDEX_12 = 12;

  public static final int STYLEABLE_23_INDEX_13 = 13;

  public static final int STYLEABLE_23_INDEX_14 = 14;

  public static final int STYLEABLE_23_INDEX_15 = 15;

  public static final int STYLEABLE_23_INDEX_16 = 16;

  /**
   * Last named position of STYLEABLE_23, selecting 0x7f0303f2, the number just before the unnamed
   * final entry.
   */
  public static final int STYLEABLE_23_INDEX_17 = 17;

  /**
   * STYLEABLE_26 has 42 entries. Constants exist for positions 0 to 37 and 39 to 41; position 38,
   * holding 0x7f0303f5, has none, so 41 constants describe 42 slots and their count does not equal
   * the array length.
   */
  public static final int STYLEABLE_26_INDEX_0 = 0;

  public static final int STYLEABLE_26_INDEX_1 = 1;

  public static final int STYLEABLE_26_INDEX_2 = 2;

  public static final int STYLEABLE_26_INDEX_3 = 3;

  /**
   * Position 4 selects 0x0101011f, the fifth of the seven entries at the start of STYLEABLE_26
   * that begin with 0x0101; positions 7 to 41 hold numbers beginning with 0x7f03.
   */
  public static final int STYLEABLE_26_INDEX_4 = 4;

  public static final int STYLEABLE_26_INDEX_5 = 5;

  public static final int STYLEABLE_26_INDEX_6 = 6;

  public static final int STYLEABLE_26_INDEX_7 = 7;

  public static final int STYLEABLE_26_INDEX_8 = 8;

  public static final int STYLEABLE_26_INDEX_9 = 9;

  public static final int STYLEABLE_26_INDEX_10 = 10;

  public static final int STYLEABLE_26_INDEX_11 = 11;

  public static final int STYLEABLE_26_INDEX_12 = 12;

  public static final int STYLEABLE_26_INDEX_13 = 13;

  public static final int STYLEABLE_26_INDEX_14 = 14;

  public static final int STYLEABLE_26_INDEX_15 = 15;

  public static final int STYLEABLE_26_INDEX_16 = 16;

  public static final int STYLEABLE_26_INDEX_17 = 17;

  public static final int STYLEABLE_26_INDEX_18 = 18;

  public static final int STYLEABLE_26_INDEX_19 = 19;

  public static final int STYLEABLE_26_INDEX_20 = 20;

  public static final int STYLEABLE_26_INDEX_21 = 21;

  public static final int STYLEABLE_26_INDEX_22 = 22;

  public static final int STYLEABLE_26_INDEX_23 = 23;

  public static final int STYLEABLE_26_INDEX_24 = 24;

  public static final int STYLEABLE_26_INDEX_25 = 25;

  public static final int STYLEABLE_26_INDEX_26 = 26;

  public static final int STYLEABLE_26_INDEX_27 = 27;

  public static final int STYLEABLE_26_INDEX_28 = 28;

  public static final int STYLEABLE_26_INDEX_29 = 29;

  public static final int STYLEABLE_26_INDEX_30 = 30;

  public static final int STYLEABLE_26_INDEX_31 = 31;

  public static final int STYLEABLE_26_INDEX_32 = 32;

  public static final int STYLEABLE_26_INDEX_33 = 33;

  public static final int STYLEABLE_26_INDEX_34 = 34;

  public static final int STYLEABLE_26_INDEX_35 = 35;

  public static final int STYLEABLE_26_INDEX_36 = 36;

  /**
   * Selects 0x7f0303f2; the next constant jumps from 37 to 39.
   */
  public static final int STYLEABLE_26_INDEX_37 = 37;

  /**
   * Resumes after the gap: 39 selects 0x7f0303fd, while position 38 in between holds 0x7f0303f5.
   * Inserting or removing an entry before position 39 would shift this slot, and every constant
   * from that point on would then pick a neighbouring number.
   */
  public static final int STYLEABLE_26_INDEX_39 = 39;

  public static final int STYLEABLE_26_INDEX_40 = 40;

  /**
   * Last position of STYLEABLE_26, selecting 0x7f0304a5; 42 would be out of bounds.
   */
  public static final int STYLEABLE_26_INDEX_41 = 41;

  /**
   * Seven positions, 0 to 6, for the seven entries of STYLEABLE_27. Position 4 holds 0x7f0303ef
   * and position 6 holds 0x7f030406; STYLEABLE_70 holds those two numbers at positions 1 and 2, so
   * STYLEABLE_27_INDEX_4 = 4 and STYLEABLE_70_INDEX_1 = 1 reach the same number through different
   * arrays.
   */
  public static final int STYLEABLE_27_INDEX_0 = 0;

  public static final int STYLEABLE_27_INDEX_1 = 1;

  public static final int STYLEABLE_27_INDEX_2 = 2;

  public static final int STYLEABLE_27_INDEX_3 = 3;

  public static final int STYLEABLE_27_INDEX_4 = 4;

  public static final int STYLEABLE_27_INDEX_5 = 5;

  public static final int STYLEABLE_27_INDEX_6 = 6;

  /**
   * Two positions over STYLEABLE_29, selecting 0x7f0300de at 0 and 0x7f0300e1 at 1.
   */
  public static final int STYLEABLE_29_INDEX_0 = 0;

  public static final int STYLEABLE_29_INDEX_1 = 1;

  /**
   * Three positions over STYLEABLE_30. Position 1 holds 0x7f0302f4, the only entry of
   * STYLEABLE_100, so STYLEABLE_30[STYLEABLE_30_INDEX_1] and STYLEABLE_100[STYLEABLE_100_INDEX_0]
   * yield the same number.
   */
  public static final int STYLEABLE_30_INDEX_0 = 0;

  public static final int STYLEABLE_30_INDEX_1 = 1;

  public static final int STYLEABLE_30_INDEX_2 = 2;

  /**
   * STYLEABLE_45 holds 0x7f030067 and 0x7f030068. STYLEABLE_47 holds only 0x7f030067, so
   * STYLEABLE_45_INDEX_0 and STYLEABLE_47_INDEX_0 are both 0 and both pick that number.
   */
  public static final int STYLEABLE_45_INDEX_0 = 0;

  public static final int STYLEABLE_45_INDEX_1 = 1;

  /**
   * The only valid position of the one-entry STYLEABLE_47; any other subscript throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int STYLEABLE_47_INDEX_0 = 0;

  /**
   * Two positions over STYLEABLE_48, selecting 0x7f03025f at 0 and 0x7f0302c2 at 1.
   */
  public static final int STYLEABLE_48_INDEX_0 = 0;

  public static final int STYLEABLE_48_INDEX_1 = 1;

  /**
   * Three positions over STYLEABLE_51: 0x01010109, 0x01010200 and 0x7f030208, in that order.
   */
  public static final int STYLEABLE_51_INDEX_0 = 0;

  public static final int STYLEABLE_51_INDEX_1 = 1;

  public static final int STYLEABLE_51_INDEX_2 = 2;

  /**
   * Four positions over STYLEABLE_66, whose entries 0x7f030054 to 0x7f030057 are consecutive, so
   * position i holds 0x7f030054 + i; index 3 gives 0x7f030057.
   */
  public static final int STYLEABLE_66_INDEX_0 = 0;

  public static final int STYLEABLE_66_INDEX_1 = 1;

  public static final int STYLEABLE_66_INDEX_2 = 2;

  public static final int STYLEABLE_66_INDEX_3 = 3;

  /**
   * Sole position of STYLEABLE_68, selecting 0x01010220. That number also sits at position 2 of
   * STYLEABLE_106, which has no index constants in this class.
   */
  public static final int STYLEABLE_68_INDEX_0 = 0;

  /**
   * STYLEABLE_69 has 21 entries, and constants cover positions 0 to 16, 19 and 20. Positions 17
   * and 18 hold 0x7f0303f2 and 0x7f0303f5 and have no constants, the same pair left unnamed at the
   * end of STYLEABLE_23 and at position 38 of STYLEABLE_26.
   */
  public static final int STYLEABLE_69_INDEX_0 = 0;

  /**
   * Positions 1 to 4 hold the consecutive numbers 0x010101b7 to 0x010101ba; STYLEABLE_72 opens
   * with the same four at positions 0 to 3, so STYLEABLE_69_INDEX_1 and STYLEABLE_72_INDEX_0
   * select the same number.
   */
  public static final int STYLEABLE_69_INDEX_1 = 1;

  public static final int STYLEABLE_69_INDEX_2 = 2;

  public static final int STYLEABLE_69_INDEX_3 = 3;

  public static final int STYLEABLE_69_INDEX_4 = 4;

  public static final int STYLEABLE_69_INDEX_5 = 5;

  public static final int STYLEABLE_69_INDEX_6 = 6;

  public static final int STYLEABLE_69_INDEX_7 = 7;

  public static final int STYLEABLE_69_INDEX_8 = 8;

  public static final int STYLEABLE_69_INDEX_9 = 9;

  public static final int STYLEABLE_69_INDEX_10 = 10;

  public static final int STYLEABLE_69_INDEX_11 = 11;

  public static final int STYLEABLE_69_INDEX_12 = 12;

  public static final int STYLEABLE_69_INDEX_13 = 13;

  public static final int STYLEABLE_69_INDEX_14 = 14;

  public static final int STYLEABLE_69_INDEX_15 = 15;

  /**
   * Selects 0x7f0303ca, the last named slot before the two unnamed positions 17 and 18.
   */
  public static final int STYLEABLE_69_INDEX_16 = 16;

  /**
   * Resumes after the gap: 19 selects 0x7f03042b and 20 selects 0x7f03042c. That pair also closes
   * STYLEABLE_73, at positions 10 and 11, and STYLEABLE_108, at positions 9 and 10.
   */
  public static final int STYLEABLE_69_INDEX_19 = 19;

  public static final int STYLEABLE_69_INDEX_20 = 20;

  /**
   * Three positions covering all of STYLEABLE_70: 0x7f0300b6, 0x7f0303ef and 0x7f030406.
   */
  public static final int STYLEABLE_70_INDEX_0 = 0;

  public static final int STYLEABLE_70_INDEX_1 = 1;

  public static final int STYLEABLE_70_INDEX_2 = 2;

  /**
   * Positions for STYLEABLE_71 start at 1, not 0. Of its ten entries, position 0 (0x0101020d) and
   * position 5 (0x7f030367) have no constants; this constant selects 0x7f030166, and positions 1
   * to 4 hold 0x7f030166 + (i - 1).
   */
  public static final int STYLEABLE_71_INDEX_1 = 1;

  public static final int STYLEABLE_71_INDEX_2 = 2;

  public static final int STYLEABLE_71_INDEX_3 = 3;

  public static final int STYLEABLE_71_INDEX_4 = 4;

  /**
   * Resumes after the gap at 5: 6 selects 0x7f0303ba.
   */
  public static final int STYLEABLE_71_INDEX_6 = 6;

  public static final int STYLEABLE_71_INDEX_7 = 7;

  public static final int STYLEABLE_71_INDEX_8 = 8;

  /**
   * Last position of STYLEABLE_71. Positions 7 to 9 hold the consecutive numbers 0x7f030526 to
   * 0x7f030528, so this one yields 0x7f030528.
   */
  public static final int STYLEABLE_71_INDEX_9 = 9;

  /**
   * Ten positions, 0 to 9, cover STYLEABLE_72 with no gaps; 4 selects 0x7f03024c and 9 selects
   * 0x7f030265.
   */
  public static final int STYLEABLE_72_INDEX_0 = 0;

  public static final int STYLEABLE_72_INDEX_1 = 1;

  public static final int STYLEABLE_72_INDEX_2 = 2;

  public static final int STYLEABLE_72_INDEX_3 = 3;

  public static final int STYLEABLE_72_INDEX_4 = 4;

  public static final int STYLEABLE_72_INDEX_5 = 5;

  public static final int STYLEABLE_72_INDEX_6 = 6;

  public static final int STYLEABLE_72_INDEX_7 = 7;

  public static final int STYLEABLE_72_INDEX_8 = 8;

  public static final int STYLEABLE_72_INDEX_9 = 9;

  /**
   * STYLEABLE_74 and STYLEABLE_76 hold the same two numbers in the same order, so both INDEX_0
   * constants select 0x7f030094 and both INDEX_1 constants select 0x7f030506, which is also the
   * only entry of STYLEABLE_118.
   */
  public static final int STYLEABLE_74_INDEX_0 = 0;

  public static final int STYLEABLE_74_INDEX_1 = 1;

  /**
   * Same positions and the same selected numbers as the STYLEABLE_74 constants, applied to the
   * separate array STYLEABLE_76.
   */
  public static final int STYLEABLE_76_INDEX_0 = 0;

  public static final int STYLEABLE_76_INDEX_1 = 1;

  /**
   * STYLEABLE_77 holds only 0x7f0303f2 and 0x7f0303f5, the pair that has no constants in
   * STYLEABLE_23, 26, 69 and 123. Here positions 0 and 1 name them.
   */
  public static final int STYLEABLE_77_INDEX_0 = 0;

  public static final int STYLEABLE_77_INDEX_1 = 1;

  /**
   * Three positions over STYLEABLE_78: 0x010104b6, 0x0101057f and 0x7f0302c1.
   */
  public static final int STYLEABLE_78_INDEX_0 = 0;

  public static final int STYLEABLE_78_INDEX_1 = 1;

  public static final int STYLEABLE_78_INDEX_2 = 2;

  /**
   * STYLEABLE_79 shares positions 1 and 2 with STYLEABLE_78 (0x0101057f and 0x7f0302c1) and
   * differs only at 0, where it holds 0x01010034; so the INDEX_1 and INDEX_2 constants of the two
   * groups select equal numbers.
   */
  public static final int STYLEABLE_79_INDEX_0 = 0;

  public static final int STYLEABLE_79_INDEX_1 = 1;

  public static final int STYLEABLE_79_INDEX_2 = 2;

  /**
   * Three positions over STYLEABLE_81: 0x7f030360, 0x7f030434 and 0x7f0304bf.
   */
  public static final int STYLEABLE_81_INDEX_0 = 0;

  public static final int STYLEABLE_81_INDEX_1 = 1;

  public static final int STYLEABLE_81_INDEX_2 = 2;

  /**
   * Only valid position of the one-entry STYLEABLE_100, selecting 0x7f0302f4.
   */
  public static final int STYLEABLE_100_INDEX_0 = 0;

  /**
   * Only valid position of the one-entry STYLEABLE_105, selecting 0x7f03006e.
   */
  public static final int STYLEABLE_105_INDEX_0 = 0;

  /**
   * Ten positions cover STYLEABLE_107. Its numbers skip 0x7f03014d, so positions 0 to 4 hold
   * 0x7f030148 + i and positions 5 to 9 hold 0x7f030149 + i; for example index 7 gives 0x7f030150.
   */
  public static final int STYLEABLE_107_INDEX_0 = 0;

  public static final int STYLEABLE_107_INDEX_1 = 1;

  public static final int STYLEABLE_107_INDEX_2 = 2;

  public static final int STYLEABLE_107_INDEX_3 = 3;

  public static final int STYLEABLE_107_INDEX_4 = 4;

  public static final int STYLEABLE_107_INDEX_5 = 5;

  public static final int STYLEABLE_107_INDEX_6 = 6;

  public static final int STYLEABLE_107_INDEX_7 = 7;

  public static final int STYLEABLE_107_INDEX_8 = 8;

  public static final int STYLEABLE_107_INDEX_9 = 9;

  /**
   * Eight positions, 0 to 7, cover STYLEABLE_111 with no gaps; 0 selects 0x0101011f and 7 selects
   * 0x7f0302fe.
   */
  public static final int STYLEABLE_111_INDEX_0 = 0;

  public static final int STYLEABLE_111_INDEX_1 = 1;

  public static final int STYLEABLE_111_INDEX_2 = 2;

  public static final int STYLEABLE_111_INDEX_3 = 3;

  public static final int STYLEABLE_111_INDEX_4 = 4;

  public static final int STYLEABLE_111_INDEX_5 = 5;

  public static final int STYLEABLE_111_INDEX_6 = 6;

  public static final int STYLEABLE_111_INDEX_7 = 7;

  /**
   * STYLEABLE_121 has 16 entries. Constants cover positions 0 to 10, 12 and 14; positions 11
   * (0x01010585), 13 (0x7f030205) and 15 (0x7f0304a0) have none. Position 0 selects 0x01010095.
   */
  public static final int STYLEABLE_121_INDEX_0 = 0;

  public static final int STYLEABLE_121_INDEX_1 = 1;

  public static final int STYLEABLE_121_INDEX_2 = 2;

  public static final int STYLEABLE_121_INDEX_3 = 3;

  public static final int STYLEABLE_121_INDEX_4 = 4;

  public static final int STYLEABLE_121_INDEX_5 = 5;

  public static final int STYLEABLE_121_INDEX_6 = 6;

  public static final int STYLEABLE_121_INDEX_7 = 7;

  public static final int STYLEABLE_121_INDEX_8 = 8;

  public static final int STYLEABLE_121_INDEX_9 = 9;

  /**
   * Selects 0x010103ac, the last of the first eleven consecutive names; the next constant skips
   * 11.
   */
  public static final int STYLEABLE_121_INDEX_10 = 10;

  /**
   * Resumes at 12, selecting 0x7f0301fc after skipping position 11.
   */
  public static final int STYLEABLE_121_INDEX_12 = 12;

  /**
   * Selects 0x7f030469. Positions 12 to 15 (0x7f0301fc, 0x7f030205, 0x7f030469, 0x7f0304a0) also
   * sit in STYLEABLE_17, at positions 16, 17, 20 and 21.
   */
  public static final int STYLEABLE_121_INDEX_14 = 14;

  /**
   * Only valid position of the one-entry STYLEABLE_122, selecting 0x7f03049b.
   */
  public static final int STYLEABLE_122_INDEX_0 = 0;

  /**
   * STYLEABLE_123 has 65 entries, the most of any array with constants. Constants cover 0 to 54
   * and 57 to 64; positions 55 and 56 hold 0x7f0303f2 and 0x7f0303f5 and have none.
   */
  public static final int STYLEABLE_123_INDEX_0 = 0;

  public static final int STYLEABLE_123_INDEX_1 = 1;

  public static final int STYLEABLE_123_INDEX_2 = 2;

  public static final int STYLEABLE_123_INDEX_3 = 3;

  public static final int STYLEABLE_123_INDEX_4 = 4;

  public static final int STYLEABLE_123_INDEX_5 = 5;

  public static final int STYLEABLE_123_INDEX_6 = 6;

  public static final int STYLEABLE_123_INDEX_7 = 7;

  public static final int STYLEABLE_123_INDEX_8 = 8;

  public static final int STYLEABLE_123_INDEX_9 = 9;

  public static final int STYLEABLE_123_INDEX_10 = 10;

  public static final int STYLEABLE_123_INDEX_11 = 11;

  public static final int STYLEABLE_123_INDEX_12 = 12;

  public static final int STYLEABLE_123_INDEX_13 = 13;

  public static final int STYLEABLE_123_INDEX_14 = 14;

  public static final int STYLEABLE_123_INDEX_15 = 15;

  public static final int STYLEABLE_123_INDEX_16 = 16;

  public static final int STYLEABLE_123_INDEX_17 = 17;

  public static final int STYLEABLE_123_INDEX_18 = 18;

  public static final int STYLEABLE_123_INDEX_19 = 19;

  public static final int STYLEABLE_123_INDEX_20 = 20;

  public static final int STYLEABLE_123_INDEX_21 = 21;

  /**
   * Positions 22 to 27 hold the consecutive numbers 0x7f0301a7 to 0x7f0301ac, so each selects
   * 0x7f0301a7 + (i - 22); this one, 22, gives 0x7f0301a7 and 25 gives 0x7f0301aa.
   */
  public static final int STYLEABLE_123_INDEX_22 = 22;

  public static final int STYLEABLE_123_INDEX_23 = 23;

  public static final int STYLEABLE_123_INDEX_24 = 24;

  public static final int STYLEABLE_123_INDEX_25 = 25;

  public static final int STYLEABLE_123_INDEX_26 = 26;

  public static final int STYLEABLE_123_INDEX_27 = 27;

  public static final int STYLEABLE_123_INDEX_28 = 28;

  public static final int STYLEABLE_123_INDEX_29 = 29;

  public static final int STYLEABLE_123_INDEX_30 = 30;

  public static final int STYLEABLE_123_INDEX_31 = 31;

  public static final int STYLEABLE_123_INDEX_32 = 32;

  public static final int STYLEABLE_123_INDEX_33 = 33;

  public static final int STYLEABLE_123_INDEX_34 = 34;

  public static final int STYLEABLE_123_INDEX_35 = 35;

  public static final int STYLEABLE_123_INDEX_36 = 36;

  public static final int STYLEABLE_123_INDEX_37 = 37;

  public static final int STYLEABLE_123_INDEX_38 = 38;

  public static final int STYLEABLE_123_INDEX_39 = 39;

  public static final int STYLEABLE_123_INDEX_40 = 40;

  public static final int STYLEABLE_123_INDEX_41 = 41;

  public static final int STYLEABLE_123_INDEX_42 = 42;

  public static final int STYLEABLE_123_INDEX_43 = 43;

  public static final int STYLEABLE_123_INDEX_44 = 44;

  public static final int STYLEABLE_123_INDEX_45 = 45;

  public static final int STYLEABLE_123_INDEX_46 = 46;

  public static final int STYLEABLE_123_INDEX_47 = 47;

  public static final int STYLEABLE_123_INDEX_48 = 48;

  public static final int STYLEABLE_123_INDEX_49 = 49;

  public static final int STYLEABLE_123_INDEX_50 = 50;

  public static final int STYLEABLE_123_INDEX_51 = 51;

  public static final int STYLEABLE_123_INDEX_52 = 52;

  public static final int STYLEABLE_123_INDEX_53 = 53;

  /**
   * Selects 0x7f0303a9, the last named slot before the two unnamed positions.
   */
  public static final int STYLEABLE_123_INDEX_54 = 54;

  /**
   * Resumes at 57, which selects 0x7f03041d; positions 57 to 61 hold the consecutive numbers
   * 0x7f03041d to 0x7f030421.
   */
  public static final int STYLEABLE_123_INDEX_57 = 57;

  public static final int STYLEABLE_123_INDEX_58 = 58;

  public static final int STYLEABLE_123_INDEX_59 = 59;

  public static final int STYLEABLE_123_INDEX_60 = 60;

  public static final int STYLEABLE_123_INDEX_61 = 61;

  public static final int STYLEABLE_123_INDEX_62 = 62;

  public static final int STYLEABLE_123_INDEX_63 = 63;

  /**
   * Last position of STYLEABLE_123, selecting 0x7f03043a; 65 would be out of bounds.
   */
  public static final int STYLEABLE_123_INDEX_64 = 64;

  /**
   * Three positions over STYLEABLE_124. Position 0 holds 0x01010034, which is also the first entry
   * of STYLEABLE_16, 17, 26, 79 and 126; positions 1 and 2 hold 0x7f0301ad and 0x7f0301ae.
   */
  public static final int STYLEABLE_124_INDEX_0 = 0;

  public static final int STYLEABLE_124_INDEX_1 = 1;

  public static final int STYLEABLE_124_INDEX_2 = 2;

  /**
   * Twenty-nine entries with no index constants in this class. The final modifier fixes only the
   * array reference: elements stay writable, and a write is seen by every reader of the shared
   * array.
   */
  public static final int[] STYLEABLE_1 = new int[] {
    0x7f030051,
    0x7f030059,
    0x7f03005a,
    0x7f030137,
    0x7f030138,
    0x7f030139,
    0x7f03013a,
    0x7f03013b,
    0x7f03013c,
    0x7f030162,
    0x7f03017c,
    0x7f03017d,
    0x7f03019f,
    0x7f030212,
    0x7f030219,
    0x7f030220,
    0x7f030221,
    0x7f030225,
    0x7f03023b,
    0x7f030254,
    0x7f0302d4,
    0x7f030361,
    0x7f03039a,
    0x7f0303b1,
    0x7f0303b2,
    0x7f030433,
    0x7f030437,
    0x7f0304be,
    0x7f0304cb
  };

  /**
   * One entry, 0x010100b3, which is also the first entry of STYLEABLE_40, STYLEABLE_63 and
   * STYLEABLE_94.
   */
  public static final int[] STYLEABLE_2 = new int[] {
    0x010100b3
  };

  public static final int[] STYLEABLE_3 = new int[] {
    0x0101013f
  };

  /**
   * Zero-length array: its length is 0, so any subscript throws ArrayIndexOutOfBoundsException,
   * and no index constants refer to it.
   */
  public static final int[] STYLEABLE_4 = new int[0];

  /**
   * Six entries; the first two, 0x7f030051 and 0x7f030059, are also the first two of STYLEABLE_1.
   */
  public static final int[] STYLEABLE_5 = new int[] {
    0x7f030051,
    0x7f030059,
    0x7f0300e9,
    0x7f030212,
    0x7f030437,
    0x7f0304cb
  };

  public static final int[] STYLEABLE_6 = new int[] {
    0x7f0301b9,
    0x7f030241
  };

  public static final int[] STYLEABLE_7 = new int[] {
    0x010100f2,
    0x7f03008f,
    0x7f030090,
    0x7f0302c8,
    0x7f0302c9,
    0x7f03035d,
    0x7f030401,
    0x7f030403
  };

  /**
   * Holds the same six numbers in the same order as STYLEABLE_114. Each new int[] expression
   * creates its own array, so writing an element of one leaves the other unchanged.
   */
  public static final int[] STYLEABLE_8 = new int[] {
    0x0101011c,
    0x01010194,
    0x01010195,
    0x01010196,
    0x0101030c,
    0x0101030d
  };

  public static final int[] STYLEABLE_9 = new int[] {
    0x010100d0,
    0x01010199
  };

  /**
   * 0x01010199 opens this array; it is also the second entry of STYLEABLE_9 and the only entry of
   * STYLEABLE_115.
   */
  public static final int[] STYLEABLE_10 = new int[] {
    0x01010199,
    0x01010449,
    0x0101044a,
    0x0101044b
  };

  /**
   * Array read through the eight STYLEABLE_11_INDEX constants; its length, 8, is one more than the
   * largest of them.
   */
  public static final int[] STYLEABLE_11 = new int[] {
    0x010100d4,
    0x0101048f,
    0x01010540,
    0x7f03019f,
    0x7f0301ba,
    0x7f0302be,
    0x7f0302bf,
    0x7f030429
  };

  /**
   * Four entries; 0x7f030425 lies between its second and third numbers but is absent here, and
   * sits at position 9 of STYLEABLE_73.
   */
  public static final int[] STYLEABLE_12 = new int[] {
    0x7f030423,
    0x7f030424,
    0x7f030426,
    0x7f030427
  };

  public static final int[] STYLEABLE_13 = new int[] {
    0x7f0302b9,
    0x7f0302ba,
    0x7f0302bb
  };

  public static final int[] STYLEABLE_14 = new int[] {
    0x01010119,
    0x7f03041a,
    0x7f0304bc,
    0x7f0304bd
  };

  public static final int[] STYLEABLE_15 = new int[] {
    0x01010142,
    0x7f0304b8,
    0x7f0304b9,
    0x7f0304ba
  };

  public static final int[] STYLEABLE_16 = new int[] {
    0x01010034,
    0x0101016d,
    0x0101016e,
    0x0101016f,
    0x01010170,
    0x01010392,
    0x01010393
  };

  public static final int[] STYLEABLE_17 = new int[] {
    0x01010034,
    0x7f030046,
    0x7f030047,
    0x7f030048,
    0x7f030049,
    0x7f03004a,
    0x7f030189,
    0x7f03018a,
    0x7f03018b,
    0x7f03018c,
    0x7f03018e,
    0x7f03018f,
    0x7f030190,
    0x7f030191,
    0x7f0301a3,
    0x7f0301dc,
    0x7f0301fc,
    0x7f030205,
    0x7f03026f,
    0x7f0302c1,
    0x7f030469,
    0x7f0304a0
  };

  /**
   * With 127 entries this is the longest array in the class; two numbers beginning with 0x0101
   * come first, followed by 125 beginning with 0x7f03.
   */
  public static final int[] STYLEABLE_18 = new int[] {
    0x01010057,
    0x010100ae,
    0x7f030003,
    0x7f030004,
    0x7f030005,
    0x7f030006,
    0x7f030007,
    0x7f030008,
    0x7f030009,
    0x7f03000a,
    0x7f03000b,
    0x7f03000c,
    0x7f03000d,
    0x7f03000e,
    0x7f03000f,
    0x7f030011,
    0x7f030012,
    0x7f030013,
    0x7f030014,
    0x7f030015,
    0x7f030016,
    0x7f030017,
    0x7f030018,
    0x7f030019,
    0x7f03001a,
    0x7f03001b,
    0x7f03001c,
    0x7f03001d,
    0x7f03001e,
    0x7f03001f,
    0x7f030020,
    0x7f030021,
    0x7f030022,
    0x7f030023,
    0x7f030028,
    0x7f03002e,
    0x7f03002f,
    0x7f030030,
    0x7f030031,
    0x7f030045,
    0x7f030076,
    0x7f030088,
    0x7f030089,
    0x7f03008a,
    0x7f03008b,
    0x7f03008c,
    0x7f030092,
    0x7f030093,
    0x7f0300b5,
    0x7f0300be,
    0x7f0300f6,
    0x7f0300f7,
    0x7f0300f8,
    0x7f0300fa,
    0x7f0300fb,
    0x7f0300fc,
    0x7f0300fd,
    0x7f03010e,
    0x7f030110,
    0x7f03011b,
    0x7f030146,
    0x7f030172,
    0x7f030177,
    0x7f030178,
    0x7f03017f,
    0x7f030184,
    0x7f030195,
    0x7f030197,
    0x7f03019b,
    0x7f03019c,
    0x7f03019e,
    0x7f030220,
    0x7f030233,
    0x7f0302c4,
    0x7f0302c5,
    0x7f0302c6,
    0x7f0302c7,
    0x7f0302ca,
    0x7f0302cb,
    0x7f0302cc,
    0x7f0302cd,
    0x7f0302ce,
    0x7f0302cf,
    0x7f0302d0,
    0x7f0302d1,
    0x7f0302d2,
    0x7f03037e,
    0x7f03037f,
    0x7f030380,
    0x7f030399,
    0x7f03039b,
    0x7f0303b9,
    0x7f0303bb,
    0x7f0303bc,
    0x7f0303bd,
    0x7f0303e5,
    0x7f0303ea,
    0x7f0303ec,
    0x7f0303ed,
    0x7f03040e,
    0x7f03040f,
    0x7f030444,
    0x7f030480,
    0x7f030482,
    0x7f030483,
    0x7f030484,
    0x7f030486,
    0x7f030487,
    0x7f030488,
    0x7f030489,
    0x7f030494,
    0x7f030495,
    0x7f0304cd,
    0x7f0304ce,
    0x7f0304d0,
    0x7f0304d1,
    0x7f03050d,
    0x7f03051c,
    0x7f03051d,
    0x7f03051e,
    0x7f03051f,
    0x7f030520,
    0x7f030521,
    0x7f030522,
    0x7f030523,
    0x7f030524,
    0x7f030525
  };

  /**
   * Array read through the twelve STYLEABLE_19_INDEX constants, one per entry.
   */
  public static final int[] STYLEABLE_19 = new int[] {
    0x7f030052,
    0x7f03005d,
    0x7f03005e,
    0x7f030060,
    0x7f030061,
    0x7f030062,
    0x7f030222,
    0x7f030223,
    0x7f030300,
    0x7f030368,
    0x7f03050a,
    0x7f03050b
  };

  public static final int[] STYLEABLE_20 = new int[] {
    0x01010139,
    0x7f030217,
    0x7f03023c,
    0x7f030329,
    0x7f0303f9,
    0x7f0303fb,
    0x7f0304d9,
    0x7f0304dc,
    0x7f0304de
  };

  public static final int[] STYLEABLE_21 = new int[] {
    0x7f03005b,
    0x7f03019f,
    0x7f0301cb,
    0x7f0301cc,
    0x7f0301cd,
    0x7f0301ce,
    0x7f0301cf,
    0x7f03021a,
    0x7f030360,
    0x7f030377,
    0x7f030379,
    0x7f03037a
  };

  public static final int[] STYLEABLE_22 = new int[] {
    0x01010140,
    0x7f03024e
  };

  /**
   * Array read through the STYLEABLE_23_INDEX constants; 19 entries, of which positions 0 to 17
   * are named.
   */
  public static final int[] STYLEABLE_23 = new int[] {
    0x0101011f,
    0x01010120,
    0x01010440,
    0x7f03005b,
    0x7f030069,
    0x7f03006a,
    0x7f03006b,
    0x7f03006c,
    0x7f03006d,
    0x7f03006f,
    0x7f030070,
    0x7f030071,
    0x7f03020c,
    0x7f030377,
    0x7f030379,
    0x7f03037a,
    0x7f03037d,
    0x7f0303f2,
    0x7f0303f5
  };

  public static final int[] STYLEABLE_24 = new int[] {
    0x7f030035
  };

  public static final int[] STYLEABLE_25 = new int[] {
    0x0101013f,
    0x01010140,
    0x7f03009e,
    0x7f03009f,
    0x7f0300a0,
    0x7f0300a2,
    0x7f0300a3,
    0x7f0300a4,
    0x7f03013d,
    0x7f03013e,
    0x7f030140,
    0x7f030141,
    0x7f030143
  };

  /**
   * Array read through the STYLEABLE_26_INDEX constants; 42 entries, with position 38 unnamed.
   */
  public static final int[] STYLEABLE_26 = new int[] {
    0x01010034,
    0x01010095,
    0x01010098,
    0x010100ab,
    0x0101011f,
    0x0101014f,
    0x010101e5,
    0x7f0300b8,
    0x7f0300b9,
    0x7f0300bc,
    0x7f0300bd,
    0x7f0300bf,
    0x7f0300c0,
    0x7f0300c1,
    0x7f0300c3,
    0x7f0300c4,
    0x7f0300c5,
    0x7f0300c6,
    0x7f0300c7,
    0x7f0300c8,
    0x7f0300c9,
    0x7f0300ce,
    0x7f0300cf,
    0x7f0300d0,
    0x7f0300d2,
    0x7f0300e2,
    0x7f0300e3,
    0x7f0300e4,
    0x7f0300e5,
    0x7f0300e6,
    0x7f0300e7,
    0x7f0300e8,
    0x7f0301af,
    0x7f030218,
    0x7f030226,
    0x7f03022b,
    0x7f0303ca,
    0x7f0303f2,
    0x7f0303f5,
    0x7f0303fd,
    0x7f030496,
    0x7f0304a5
  };

  /**
   * Array read through the seven STYLEABLE_27_INDEX constants, one per entry.
   */
  public static final int[] STYLEABLE_27 = new int[] {
    0x7f0300b7,
    0x7f0300ca,
    0x7f0300cb,
    0x7f0300cc,
    0x7f0303ef,
    0x7f030404,
    0x7f030406
  };

  public static final int[] STYLEABLE_28 = new int[] {
    0x7f03023d,
    0x7f03023f,
    0x7f030240
  };

  public static final int[] STYLEABLE_29 = new int[] {
    0x7f0300de,
    0x7f0300e1
  };

  public static final int[] STYLEABLE_30 = new int[] {
    0x7f0300df,
    0x7f0302f4,
    0x7f0303f0
  };

  public static final int[] STYLEABLE_31 = new int[] {
    0x7f0300ed,
    0x7f0300ee,
    0x7f0300ef,
    0x7f030144,
    0x7f0301bc,
    0x7f0301bd,
    0x7f0301be,
    0x7f0301bf,
    0x7f0301c0,
    0x7f0301c1,
    0x7f0301c2,
    0x7f0301c3,
    0x7f0301ca,
    0x7f030207,
    0x7f030303,
    0x7f0303e0,
    0x7f0303e2,
    0x7f03042a,
    0x7f0304be,
    0x7f0304c0,
    0x7f0304c1,
    0x7f0304c8,
    0x7f0304cc
  };

  public static final int[] STYLEABLE_32 = new int[] {
    0x7f03027b,
    0x7f03027c
  };

  public static final int[] STYLEABLE_33 = new int[] {
    0x010101a5,
    0x0101031f,
    0x01010647,
    0x7f030036,
    0x7f03026b
  };

  public static final int[] STYLEABLE_34 = new int[] {
    0x01010107,
    0x7f03008d,
    0x7f030094,
    0x7f030095
  };

  /**
   * 124 entries and no index constants. The long run from 0x7f03027d onward also appears, with
   * small differences, in STYLEABLE_36, STYLEABLE_38 and STYLEABLE_61.
   */
  public static final int[] STYLEABLE_35 = new int[] {
    0x010100c4,
    0x010100d0,
    0x010100dc,
    0x010100f4,
    0x010100f5,
    0x010100f7,
    0x010100f8,
    0x010100f9,
    0x010100fa,
    0x0101011f,
    0x01010120,
    0x0101013f,
    0x01010140,
    0x0101031f,
    0x01010320,
    0x01010321,
    0x01010322,
    0x01010323,
    0x01010324,
    0x01010325,
    0x01010326,
    0x01010327,
    0x01010328,
    0x010103b5,
    0x010103b6,
    0x010103fa,
    0x01010440,
    0x7f03003b,
    0x7f03003c,
    0x7f030064,
    0x7f030065,
    0x7f030066,
    0x7f0300b0,
    0x7f030132,
    0x7f030133,
    0x7f030188,
    0x7f0301e8,
    0x7f0301e9,
    0x7f0301ea,
    0x7f0301eb,
    0x7f0301ec,
    0x7f0301ed,
    0x7f0301ee,
    0x7f0301ef,
    0x7f0301f0,
    0x7f0301f1,
    0x7f0301f2,
    0x7f0301f3,
    0x7f0301f4,
    0x7f0301f6,
    0x7f0301f7,
    0x7f0301f8,
    0x7f0301f9,
    0x7f0301fa,
    0x7f03020e,
    0x7f03027d,
    0x7f03027e,
    0x7f03027f,
    0x7f030280,
    0x7f030281,
    0x7f030282,
    0x7f030283,
    0x7f030284,
    0x7f030285,
    0x7f030286,
    0x7f030287,
    0x7f030288,
    0x7f030289,
    0x7f03028a,
    0x7f03028b,
    0x7f03028c,
    0x7f03028d,
    0x7f03028e,
    0x7f03028f,
    0x7f030290,
    0x7f030291,
    0x7f030292,
    0x7f030293,
    0x7f030294,
    0x7f030295,
    0x7f030296,
    0x7f030297,
    0x7f030298,
    0x7f030299,
    0x7f03029a,
    0x7f03029b,
    0x7f03029c,
    0x7f03029d,
    0x7f03029e,
    0x7f03029f,
    0x7f0302a0,
    0x7f0302a1,
    0x7f0302a2,
    0x7f0302a3,
    0x7f0302a4,
    0x7f0302a5,
    0x7f0302a6,
    0x7f0302a7,
    0x7f0302a8,
    0x7f0302a9,
    0x7f0302aa,
    0x7f0302ac,
    0x7f0302ad,
    0x7f0302ae,
    0x7f0302af,
    0x7f0302b0,
    0x7f0302b1,
    0x7f0302b2,
    0x7f0302b3,
    0x7f0302b4,
    0x7f0302b7,
    0x7f0302bc,
    0x7f03034a,
    0x7f03034b,
    0x7f030386,
    0x7f03038f,
    0x7f030397,
    0x7f0303b3,
    0x7f0303b4,
    0x7f0303b5,
    0x7f0304e1,
    0x7f0304e3,
    0x7f0304e5,
    0x7f030512
  };

  public static final int[] STYLEABLE_36 = new int[] {
    0x010100c4,
    0x010100d5,
    0x010100d6,
    0x010100d7,
    0x010100d8,
    0x010100d9,
    0x010100dc,
    0x010100f4,
    0x010100f5,
    0x010100f6,
    0x010100f7,
    0x010100f8,
    0x010100f9,
    0x010100fa,
    0x0101011f,
    0x01010120,
    0x0101013f,
    0x01010140,
    0x010103b3,
    0x010103b4,
    0x010103b5,
    0x010103b6,
    0x01010440,
    0x0101053b,
    0x0101053c,
    0x7f030064,
    0x7f030065,
    0x7f030066,
    0x7f0300b0,
    0x7f0300d6,
    0x7f0300d7,
    0x7f0300d8,
    0x7f0300d9,
    0x7f0300da,
    0x7f03012f,
    0x7f030132,
    0x7f030133,
    0x7f0301e8,
    0x7f0301e9,
    0x7f0301ea,
    0x7f0301eb,
    0x7f0301ec,
    0x7f0301ed,
    0x7f0301ee,
    0x7f0301ef,
    0x7f0301f0,
    0x7f0301f1,
    0x7f0301f2,
    0x7f0301f3,
    0x7f0301f4,
    0x7f0301f6,
    0x7f0301f7,
    0x7f0301f8,
    0x7f0301f9,
    0x7f0301fa,
    0x7f03020e,
    0x7f030275,
    0x7f03027d,
    0x7f03027e,
    0x7f03027f,
    0x7f030280,
    0x7f030281,
    0x7f030282,
    0x7f030283,
    0x7f030284,
    0x7f030285,
    0x7f030286,
    0x7f030287,
    0x7f030288,
    0x7f030289,
    0x7f03028a,
    0x7f03028b,
    0x7f03028c,
    0x7f03028d,
    0x7f03028e,
    0x7f03028f,
    0x7f030290,
    0x7f030291,
    0x7f030292,
    0x7f030293,
    0x7f030294,
    0x7f030295,
    0x7f030296,
    0x7f030297,
    0x7f030298,
    0x7f030299,
    0x7f03029a,
    0x7f03029b,
    0x7f03029c,
    0x7f03029d,
    0x7f03029e,
    0x7f03029f,
    0x7f0302a0,
    0x7f0302a1,
    0x7f0302a2,
    0x7f0302a3,
    0x7f0302a4,
    0x7f0302a5,
    0x7f0302a6,
    0x7f0302a7,
    0x7f0302a8,
    0x7f0302a9,
    0x7f0302aa,
    0x7f0302ac,
    0x7f0302ad,
    0x7f0302ae,
    0x7f0302af,
    0x7f0302b0,
    0x7f0302b1,
    0x7f0302b2,
    0x7f0302b3,
    0x7f0302b4,
    0x7f0302b7,
    0x7f0302b8,
    0x7f0302bc
  };

  public static final int[] STYLEABLE_37 = new int[] {
    0x7f030135,
    0x7f030396
  };

  public static final int[] STYLEABLE_38 = new int[] {
    0x010100c4,
    0x010100d0,
    0x010100dc,
    0x010100f4,
    0x010100f5,
    0x010100f7,
    0x010100f8,
    0x010100f9,
    0x010100fa,
    0x0101011f,
    0x01010120,
    0x0101013f,
    0x01010140,
    0x010101b5,
    0x010101b6,
    0x0101031f,
    0x01010320,
    0x01010321,
    0x01010322,
    0x01010323,
    0x01010324,
    0x01010325,
    0x01010326,
    0x01010327,
    0x01010328,
    0x010103b5,
    0x010103b6,
    0x010103fa,
    0x01010440,
    0x7f03003b,
    0x7f03003c,
    0x7f030064,
    0x7f030065,
    0x7f030066,
    0x7f0300b0,
    0x7f03012e,
    0x7f030132,
    0x7f030133,
    0x7f030171,
    0x7f030188,
    0x7f0301e8,
    0x7f0301e9,
    0x7f0301ea,
    0x7f0301eb,
    0x7f0301ec,
    0x7f0301ed,
    0x7f0301ee,
    0x7f0301ef,
    0x7f0301f0,
    0x7f0301f1,
    0x7f0301f2,
    0x7f0301f3,
    0x7f0301f4,
    0x7f0301f6,
    0x7f0301f7,
    0x7f0301f8,
    0x7f0301f9,
    0x7f0301fa,
    0x7f03020e,
    0x7f03027d,
    0x7f03027e,
    0x7f03027f,
    0x7f030280,
    0x7f030281,
    0x7f030282,
    0x7f030283,
    0x7f030284,
    0x7f030285,
    0x7f030286,
    0x7f030287,
    0x7f030288,
    0x7f030289,
    0x7f03028a,
    0x7f03028b,
    0x7f03028c,
    0x7f03028d,
    0x7f03028e,
    0x7f030290,
    0x7f030291,
    0x7f030292,
    0x7f030293,
    0x7f030294,
    0x7f030295,
    0x7f030296,
    0x7f030297,
    0x7f030298,
    0x7f030299,
    0x7f03029a,
    0x7f03029b,
    0x7f03029c,
    0x7f03029d,
    0x7f03029e,
    0x7f03029f,
    0x7f0302a0,
    0x7f0302a1,
    0x7f0302a2,
    0x7f0302a3,
    0x7f0302a4,
    0x7f0302a5,
    0x7f0302a7,
    0x7f0302a8,
    0x7f0302a9,
    0x7f0302aa,
    0x7f0302ac,
    0x7f0302ad,
    0x7f0302ae,
    0x7f0302af,
    0x7f0302b0,
    0x7f0302b1,
    0x7f0302b2,
    0x7f0302b3,
    0x7f0302b4,
    0x7f0302b7,
    0x7f0302bc,
    0x7f03034a,
    0x7f03034b,
    0x7f030386,
    0x7f03038f,
    0x7f030397,
    0x7f0303b5,
    0x7f0304e3,
    0x7f0304e5
  };

  public static final int[] STYLEABLE_39 = new int[] {
    0x7f03026a,
    0x7f030428
  };

  public static final int[] STYLEABLE_40 = new int[] {
    0x010100b3,
    0x7f030278,
    0x7f030279,
    0x7f03027a,
    0x7f0302ab,
    0x7f0302b5,
    0x7f0302b6
  };

  public static final int[] STYLEABLE_41 = new int[] {
    0x7f030043,
    0x7f03015c,
    0x7f03015d,
    0x7f03015e,
    0x7f03015f,
    0x7f030160,
    0x7f030161,
    0x7f030163,
    0x7f030164,
    0x7f030165,
    0x7f030326
  };

  public static final int[] STYLEABLE_42 = new int[] {
    0x7f030041,
    0x7f030042,
    0x7f030063,
    0x7f0300f5,
    0x7f03018d,
    0x7f03020b,
    0x7f03040d,
    0x7f0304ac
  };

  public static final int[] STYLEABLE_43 = new int[] {
    0x7f03019f
  };

  public static final int[] STYLEABLE_44 = new int[] {
    0x7f0300ec,
    0x7f03019f,
    0x7f0301c4,
    0x7f030218,
    0x7f0303fd,
    0x7f030402
  };

  /**
   * Array read through STYLEABLE_45_INDEX_0 and STYLEABLE_45_INDEX_1.
   */
  public static final int[] STYLEABLE_45 = new int[] {
    0x7f030067,
    0x7f030068
  };

  public static final int[] STYLEABLE_46 = new int[] {
    0x0101000e,
    0x7f03005b,
    0x7f03005c,
    0x7f030075,
    0x7f03019f,
    0x7f0301af,
    0x7f0301d0,
    0x7f0301d1,
    0x7f030218,
    0x7f030224,
    0x7f030302,
    0x7f0303ac,
    0x7f0303ca,
    0x7f0303f2,
    0x7f0303f5,
    0x7f0303fd,
    0x7f030505
  };

  public static final int[] STYLEABLE_47 = new int[] {
    0x7f030067
  };

  public static final int[] STYLEABLE_48 = new int[] {
    0x7f03025f,
    0x7f0302c2
  };

  public static final int[] STYLEABLE_49 = new int[] {
    0x7f0301fd,
    0x7f0301fe,
    0x7f0301ff,
    0x7f030200,
    0x7f030201,
    0x7f030202,
    0x7f030203
  };

  public static final int[] STYLEABLE_50 = new int[] {
    0x01010532,
    0x01010533,
    0x0101053f,
    0x0101056f,
    0x01010570,
    0x7f0301fb,
    0x7f030204,
    0x7f030205,
    0x7f030206,
    0x7f0304fa
  };

  public static final int[] STYLEABLE_51 = new int[] {
    0x01010109,
    0x01010200,
    0x7f030208
  };

  public static final int[] STYLEABLE_52 = new int[] {
    0x0101019d,
    0x0101019e,
    0x010101a1,
    0x010101a2,
    0x010101a3,
    0x010101a4,
    0x01010201,
    0x0101020b,
    0x01010510,
    0x01010511,
    0x01010512,
    0x01010513
  };

  public static final int[] STYLEABLE_53 = new int[] {
    0x010101a5,
    0x01010514
  };

  public static final int[] STYLEABLE_54 = new int[] {
    0x7f030038,
    0x7f030072,
    0x7f030087,
    0x7f030145,
    0x7f030159,
    0x7f030234,
    0x7f030235,
    0x7f030236,
    0x7f030237,
    0x7f030374,
    0x7f0303cc,
    0x7f0303d2,
    0x7f0303dc,
    0x7f030514
  };

  public static final int[] STYLEABLE_55 = new int[] {
    0x7f030377,
    0x7f030379,
    0x7f03037a,
    0x7f03037d
  };

  public static final int[] STYLEABLE_56 = new int[] {
    0x0101031f,
    0x01010320,
    0x01010321,
    0x01010322,
    0x01010323,
    0x01010324,
    0x01010325,
    0x01010326,
    0x01010327,
    0x01010328,
    0x010103fa,
    0x01010440,
    0x7f03015b,
    0x7f03020a,
    0x7f03034a,
    0x7f03034c,
    0x7f0304e1,
    0x7f0304e3,
    0x7f0304e5
  };

  public static final int[] STYLEABLE_57 = new int[] {
    0x0101031f,
    0x01010322,
    0x01010323,
    0x01010324,
    0x01010325,
    0x01010326,
    0x01010327,
    0x01010328,
    0x010103fa,
    0x01010440,
    0x7f03015b,
    0x7f03020a,
    0x7f03034a,
    0x7f03034c,
    0x7f0304e3,
    0x7f0304e5,
    0x7f030516,
    0x7f030517,
    0x7f030518,
    0x7f030519,
    0x7f03051a
  };

  public static final int[] STYLEABLE_58 = new int[] {
    0x7f03015b,
    0x7f030188,
    0x7f03020a,
    0x7f030268,
    0x7f03034c,
    0x7f030386,
    0x7f030388,
    0x7f030389,
    0x7f03038a,
    0x7f03038b,
    0x7f030407,
    0x7f0304e3
  };

  public static final int[] STYLEABLE_59 = new int[] {
    0x0101031f,
    0x01010322,
    0x01010323,
    0x01010324,
    0x01010325,
    0x01010326,
    0x01010327,
    0x01010328,
    0x010103fa,
    0x01010440,
    0x7f03015b,
    0x7f03020a,
    0x7f03034a,
    0x7f03034c,
    0x7f0304e3,
    0x7f0304e5,
    0x7f030515,
    0x7f030516,
    0x7f030517,
    0x7f030518,
    0x7f030519
  };

  public static final int[] STYLEABLE_60 = new int[] {
    0x7f03020a,
    0x7f03034c,
    0x7f03034d,
    0x7f03034e,
    0x7f03036a,
    0x7f03036c,
    0x7f03036d,
    0x7f0304e8,
    0x7f0304e9,
    0x7f0304ea,
    0x7f03050f,
    0x7f030510,
    0x7f030511
  };

  public static final int[] STYLEABLE_61 = new int[] {
    0x010100c4,
    0x010100f4,
    0x010100f5,
    0x010100f7,
    0x010100f8,
    0x010100f9,
    0x010100fa,
    0x010103b5,
    0x010103b6,
    0x7f030064,
    0x7f030065,
    0x7f030066,
    0x7f0300b0,
    0x7f030132,
    0x7f030133,
    0x7f03020e,
    0x7f03027d,
    0x7f03027e,
    0x7f03027f,
    0x7f030280,
    0x7f030281,
    0x7f030282,
    0x7f030283,
    0x7f030284,
    0x7f030285,
    0x7f030286,
    0x7f030287,
    0x7f030288,
    0x7f030289,
    0x7f03028a,
    0x7f03028b,
    0x7f03028c,
    0x7f03028d,
    0x7f03028e,
    0x7f03028f,
    0x7f030290,
    0x7f030291,
    0x7f030292,
    0x7f030293,
    0x7f030294,
    0x7f030295,
    0x7f030296,
    0x7f030297,
    0x7f030298,
    0x7f030299,
    0x7f03029a,
    0x7f03029b,
    0x7f03029c,
    0x7f03029d,
    0x7f03029e,
    0x7f0302a0,
    0x7f0302a1,
    0x7f0302a2,
    0x7f0302a3,
    0x7f0302a4,
    0x7f0302a5,
    0x7f0302a6,
    0x7f0302a7,
    0x7f0302a8,
    0x7f0302a9,
    0x7f0302aa,
    0x7f0302ac,
    0x7f0302ad,
    0x7f0302ae,
    0x7f0302af,
    0x7f0302b0,
    0x7f0302b1,
    0x7f0302b2,
    0x7f0302b3,
    0x7f0302b4,
    0x7f0302b7,
    0x7f0302bc,
    0x7f030301,
    0x7f030305,
    0x7f030328,
    0x7f03032c
  };

  public static final int[] STYLEABLE_62 = new int[] {
    0x010100af,
    0x010100c4,
    0x01010126,
    0x01010127,
    0x01010128,
    0x7f03017d,
    0x7f030182,
    0x7f030323,
    0x7f0303fc
  };

  public static final int[] STYLEABLE_63 = new int[] {
    0x010100b3,
    0x010100f4,
    0x010100f5,
    0x01010181
  };

  public static final int[] STYLEABLE_64 = new int[] {
    0x7f03023a,
    0x7f03023e
  };

  public static final int[] STYLEABLE_65 = new int[] {
    0x010102ac,
    0x010102ad
  };

  public static final int[] STYLEABLE_66 = new int[] {
    0x7f030054,
    0x7f030055,
    0x7f030056,
    0x7f030057
  };

  public static final int[] STYLEABLE_67 = new int[] {
    0x7f0302d8,
    0x7f0302d9,
    0x7f0302da,
    0x7f0302db,
    0x7f0302dc,
    0x7f0302dd
  };

  /**
   * One entry, read through STYLEABLE_68_INDEX_0.
   */
  public static final int[] STYLEABLE_68 = new int[] {
    0x01010220
  };

  /**
   * Array read through the STYLEABLE_69_INDEX constants; 21 entries, positions 17 and 18 unnamed.
   */
  public static final int[] STYLEABLE_69 = new int[] {
    0x010100d4,
    0x010101b7,
    0x010101b8,
    0x010101b9,
    0x010101ba,
    0x010101e5,
    0x7f03005b,
    0x7f03005c,
    0x7f03014d,
    0x7f03019f,
    0x7f030225,
    0x7f030227,
    0x7f030228,
    0x7f030229,
    0x7f03022c,
    0x7f03022d,
    0x7f0303ca,
    0x7f0303f2,
    0x7f0303f5,
    0x7f03042b,
    0x7f03042c
  };

  public static final int[] STYLEABLE_70 = new int[] {
    0x7f0300b6,
    0x7f0303ef,
    0x7f030406
  };

  /**
   * Array read through the STYLEABLE_71_INDEX constants; ten entries, positions 0 and 5 unnamed.
   */
  public static final int[] STYLEABLE_71 = new int[] {
    0x0101020d,
    0x7f030166,
    0x7f030167,
    0x7f030168,
    0x7f030169,
    0x7f030367,
    0x7f0303ba,
    0x7f030526,
    0x7f030527,
    0x7f030528
  };

  public static final int[] STYLEABLE_72 = new int[] {
    0x010101b7,
    0x010101b8,
    0x010101b9,
    0x010101ba,
    0x7f03024c,
    0x7f030258,
    0x7f030259,
    0x7f030260,
    0x7f030261,
    0x7f030265
  };

  public static final int[] STYLEABLE_73 = new int[] {
    0x010101e5,
    0x7f0300a1,
    0x7f0300b8,
    0x7f0300ba,
    0x7f0300bb,
    0x7f0300bc,
    0x7f0303ca,
    0x7f0303f2,
    0x7f0303f5,
    0x7f030425,
    0x7f03042b,
    0x7f03042c
  };

  /**
   * Same contents as STYLEABLE_76 but a distinct array object.
   */
  public static final int[] STYLEABLE_74 = new int[] {
    0x7f030094,
    0x7f030506
  };

  public static final int[] STYLEABLE_75 = new int[] {
    0x7f03017e,
    0x7f030180,
    0x7f030181,
    0x7f030183
  };

  public static final int[] STYLEABLE_76 = new int[] {
    0x7f030094,
    0x7f030506
  };

  public static final int[] STYLEABLE_77 = new int[] {
    0x7f0303f2,
    0x7f0303f5
  };

  public static final int[] STYLEABLE_78 = new int[] {
    0x010104b6,
    0x0101057f,
    0x7f0302c1
  };

  public static final int[] STYLEABLE_79 = new int[] {
    0x01010034,
    0x0101057f,
    0x7f0302c1
  };

  public static final int[] STYLEABLE_80 = new int[] {
    0x7f0300e0,
    0x7f030269
  };

  public static final int[] STYLEABLE_81 = new int[] {
    0x7f030360,
    0x7f030434,
    0x7f0304bf
  };

  public static final int[] STYLEABLE_82 = new int[] {
    0x0101000e,
    0x010100d0,
    0x01010194,
    0x010101de,
    0x010101df,
    0x010101e0
  };

  public static final int[] STYLEABLE_83 = new int[] {
    0x01010002,
    0x0101000e,
    0x010100d0,
    0x01010106,
    0x01010194,
    0x010101de,
    0x010101df,
    0x010101e1,
    0x010101e2,
    0x010101e3,
    0x010101e4,
    0x010101e5,
    0x0101026f,
    0x7f030010,
    0x7f030024,
    0x7f030026,
    0x7f030037,
    0x7f030136,
    0x7f03022c,
    0x7f03022d,
    0x7f030369,
    0x7f0303fa,
    0x7f0304d3
  };

  public static final int[] STYLEABLE_84 = new int[] {
    0x010100ae,
    0x0101012c,
    0x0101012d,
    0x0101012e,
    0x0101012f,
    0x01010130,
    0x01010131,
    0x7f0303aa,
    0x7f03042d
  };

  public static final int[] STYLEABLE_85 = new int[] {
    0x7f03032d,
    0x7f03032e,
    0x7f03032f,
    0x7f030330,
    0x7f030331,
    0x7f030332
  };

  public static final int[] STYLEABLE_86 = new int[] {
    0x7f03003b,
    0x7f03003c,
    0x7f030188,
    0x7f030349,
    0x7f03034b,
    0x7f030386,
    0x7f0303b3,
    0x7f0303b4,
    0x7f0303b5,
    0x7f0304e3
  };

  public static final int[] STYLEABLE_87 = new int[] {
    0x7f03036b,
    0x7f03036e
  };

  public static final int[] STYLEABLE_88 = new int[] {
    0x7f03003f,
    0x7f03015a,
    0x7f030275,
    0x7f030333,
    0x7f03034a,
    0x7f0303fe
  };

  public static final int[] STYLEABLE_89 = new int[] {
    0x7f03016a,
    0x7f030276
  };

  public static final int[] STYLEABLE_90 = new int[] {
    0x7f030466,
    0x7f030467,
    0x7f030468
  };

  public static final int[] STYLEABLE_91 = new int[] {
    0x01010155,
    0x01010159,
    0x010101a5,
    0x7f0302d7,
    0x7f0303f2
  };

  public static final int[] STYLEABLE_92 = new int[] {
    0x7f03005b,
    0x7f03019f,
    0x7f03024a,
    0x7f03024b,
    0x7f030250,
    0x7f030251,
    0x7f030255,
    0x7f030256,
    0x7f030257,
    0x7f030263,
    0x7f030264,
    0x7f030265,
    0x7f03026e,
    0x7f030324
  };

  public static final int[] STYLEABLE_93 = new int[] {
    0x7f030211,
    0x7f030253,
    0x7f030325
  };

  public static final int[] STYLEABLE_94 = new int[] {
    0x010100b3,
    0x010100d4,
    0x010100dd,
    0x0101011f,
    0x7f030078,
    0x7f030180,
    0x7f030181,
    0x7f030193,
    0x7f03019f,
    0x7f030211,
    0x7f03024b,
    0x7f03024d,
    0x7f03024f,
    0x7f030250,
    0x7f030251,
    0x7f030252,
    0x7f030258,
    0x7f030259,
    0x7f03025a,
    0x7f03025b,
    0x7f03025c,
    0x7f03025d,
    0x7f03025e,
    0x7f030262,
    0x7f030265,
    0x7f030266,
    0x7f030324,
    0x7f0303f2,
    0x7f0303f5,
    0x7f03042e,
    0x7f03042f,
    0x7f030430,
    0x7f030431,
    0x7f0304d4
  };

  public static final int[] STYLEABLE_95 = new int[] {
    0x7f0300dd,
    0x7f030465
  };

  public static final int[] STYLEABLE_96 = new int[] {
    0x7f030044,
    0x7f030185,
    0x7f030186,
    0x7f030187,
    0x7f0302c0,
    0x7f0302fd,
    0x7f030304,
    0x7f03034f,
    0x7f030365,
    0x7f030370,
    0x7f0303cb,
    0x7f030415,
    0x7f030416,
    0x7f030417,
    0x7f030418,
    0x7f030419,
    0x7f0304d5,
    0x7f0304d6,
    0x7f0304d7
  };

  public static final int[] STYLEABLE_97 = new int[] {
    0x01010176,
    0x010102c9,
    0x7f030373
  };

  public static final int[] STYLEABLE_98 = new int[] {
    0x7f030422
  };

  public static final int[] STYLEABLE_99 = new int[] {
    0x010100dc,
    0x0101031f,
    0x7f03029f,
    0x7f03034a,
    0x7f030512
  };

  public static final int[] STYLEABLE_100 = new int[] {
    0x7f0302f4
  };

  public static final int[] STYLEABLE_101 = new int[] {
    0x7f03032a,
    0x7f030509
  };

  public static final int[] STYLEABLE_102 = new int[] {
    0x7f030376,
    0x7f03037c
  };

  public static final int[] STYLEABLE_103 = new int[] {
    0x010100c4,
    0x010100eb,
    0x010100f1,
    0x7f0301d5,
    0x7f0301d6,
    0x7f0301d7,
    0x7f0301d8,
    0x7f0301d9,
    0x7f030277,
    0x7f0303c9,
    0x7f03040c,
    0x7f03041b
  };

  public static final int[] STYLEABLE_104 = new int[] {
    0x7f030244
  };

  public static final int[] STYLEABLE_105 = new int[] {
    0x7f03006e
  };

  public static final int[] STYLEABLE_106 = new int[] {
    0x010100da,
    0x0101011f,
    0x01010220,
    0x01010264,
    0x7f0300e2,
    0x7f03012d,
    0x7f03016b,
    0x7f03020d,
    0x7f03022e,
    0x7f030274,
    0x7f0303b6,
    0x7f0303b7,
    0x7f0303e3,
    0x7f0303e4,
    0x7f030432,
    0x7f03043b,
    0x7f030513
  };

  /**
   * Array read through the ten STYLEABLE_107_INDEX constants; 0x7f03014d, absent here, sits at
   * position 8 of STYLEABLE_69.
   */
  public static final int[] STYLEABLE_107 = new int[] {
    0x7f030148,
    0x7f030149,
    0x7f03014a,
    0x7f03014b,
    0x7f03014c,
    0x7f03014e,
    0x7f03014f,
    0x7f030150,
    0x7f030151,
    0x7f030152
  };

  public static final int[] STYLEABLE_108 = new int[] {
    0x7f03013d,
    0x7f03013e,
    0x7f03013f,
    0x7f030140,
    0x7f030141,
    0x7f030142,
    0x7f030143,
    0x7f0303f2,
    0x7f0303f5,
    0x7f03042b,
    0x7f03042c
  };

  public static final int[] STYLEABLE_109 = new int[] {
    0x0101000e,
    0x01010024,
    0x01010146,
    0x010102de,
    0x010102df,
    0x7f03020f,
    0x7f030210,
    0x7f03026c,
    0x7f03026d,
    0x7f0304ad,
    0x7f0304ae,
    0x7f0304af,
    0x7f0304b0,
    0x7f0304b1,
    0x7f0304b5,
    0x7f0304b6,
    0x7f0304b7,
    0x7f0304bb,
    0x7f0304d9,
    0x7f0304da,
    0x7f0304db,
    0x7f0304dd
  };

  public static final int[] STYLEABLE_110 = new int[] {
    0x7f030409,
    0x7f03040a,
    0x7f03040b
  };

  public static final int[] STYLEABLE_111 = new int[] {
    0x0101011f,
    0x7f030025,
    0x7f03003d,
    0x7f030058,
    0x7f03005b,
    0x7f03005c,
    0x7f03019f,
    0x7f0302fe
  };

  public static final int[] STYLEABLE_112 = new int[] {
    0x010100b2,
    0x01010176,
    0x0101017b,
    0x01010262,
    0x7f03039a
  };

  public static final int[] STYLEABLE_113 = new int[] {
    0x010100d0,
    0x7f030134
  };

  public static final int[] STYLEABLE_114 = new int[] {
    0x0101011c,
    0x01010194,
    0x01010195,
    0x01010196,
    0x0101030c,
    0x0101030d
  };

  public static final int[] STYLEABLE_115 = new int[] {
    0x01010199
  };

  public static final int[] STYLEABLE_116 = new int[] {
    0x7f03016c
  };

  public static final int[] STYLEABLE_117 = new int[] {
    0x01010124,
    0x01010125,
    0x01010142,
    0x7f030400,
    0x7f030414,
    0x7f030440,
    0x7f030441,
    0x7f030445,
    0x7f0304b2,
    0x7f0304b3,
    0x7f0304b4,
    0x7f0304d8,
    0x7f0304df,
    0x7f0304e0
  };

  public static final int[] STYLEABLE_118 = new int[] {
    0x7f030506
  };

  public static final int[] STYLEABLE_119 = new int[] {
    0x01010002,
    0x010100f2,
    0x0101014f
  };

  public static final int[] STYLEABLE_120 = new int[] {
    0x7f030448,
    0x7f030449,
    0x7f03044a,
    0x7f03044b,
    0x7f03044c,
    0x7f03044d,
    0x7f03044e,
    0x7f03044f,
    0x7f030450,
    0x7f030451,
    0x7f030452,
    0x7f030453,
    0x7f030454,
    0x7f030456,
    0x7f030457,
    0x7f030458,
    0x7f030459,
    0x7f03045a,
    0x7f03045b,
    0x7f03045c,
    0x7f03045d,
    0x7f03045e,
    0x7f030460,
    0x7f030462,
    0x7f030463,
    0x7f030464
  };

  /**
   * Array read through the STYLEABLE_121_INDEX constants; 16 entries, positions 11, 13 and 15
   * unnamed.
   */
  public static final int[] STYLEABLE_121 = new int[] {
    0x01010095,
    0x01010096,
    0x01010097,
    0x01010098,
    0x0101009a,
    0x0101009b,
    0x01010161,
    0x01010162,
    0x01010163,
    0x01010164,
    0x010103ac,
    0x01010585,
    0x7f0301fc,
    0x7f030205,
    0x7f030469,
    0x7f0304a0
  };

  public static final int[] STYLEABLE_122 = new int[] {
    0x7f03049b
  };

  /**
   * Array read through the STYLEABLE_123_INDEX constants; 65 entries, positions 55 and 56 unnamed.
   */
  public static final int[] STYLEABLE_123 = new int[] {
    0x0101000e,
    0x0101009a,
    0x0101011f,
    0x0101013f,
    0x01010150,
    0x7f03007c,
    0x7f03007d,
    0x7f03007e,
    0x7f03007f,
    0x7f030080,
    0x7f030081,
    0x7f030082,
    0x7f030083,
    0x7f030084,
    0x7f030085,
    0x7f030086,
    0x7f030153,
    0x7f030154,
    0x7f030155,
    0x7f030156,
    0x7f030157,
    0x7f030158,
    0x7f0301a7,
    0x7f0301a8,
    0x7f0301a9,
    0x7f0301aa,
    0x7f0301ab,
    0x7f0301ac,
    0x7f0301b2,
    0x7f0301b3,
    0x7f0301b4,
    0x7f0301b5,
    0x7f0301b6,
    0x7f0301b7,
    0x7f0301b8,
    0x7f0301bb,
    0x7f030213,
    0x7f030214,
    0x7f030215,
    0x7f030216,
    0x7f03021b,
    0x7f03021c,
    0x7f03021d,
    0x7f03021e,
    0x7f030381,
    0x7f030382,
    0x7f030383,
    0x7f030384,
    0x7f030385,
    0x7f030393,
    0x7f030394,
    0x7f030395,
    0x7f0303a7,
    0x7f0303a8,
    0x7f0303a9,
    0x7f0303f2,
    0x7f0303f5,
    0x7f03041d,
    0x7f03041e,
    0x7f03041f,
    0x7f030420,
    0x7f030421,
    0x7f030438,
    0x7f030439,
    0x7f03043a
  };

  public static final int[] STYLEABLE_124 = new int[] {
    0x01010034,
    0x7f0301ad,
    0x7f0301ae
  };

  public static final int[] STYLEABLE_125 = new int[] {
    0x010100af,
    0x01010140,
    0x7f03008e,
    0x7f0300ea,
    0x7f0300eb,
    0x7f030137,
    0x7f030138,
    0x7f030139,
    0x7f03013a,
    0x7f03013b,
    0x7f03013c,
    0x7f0302d4,
    0x7f0302d5,
    0x7f0302ff,
    0x7f030324,
    0x7f03035e,
    0x7f03035f,
    0x7f03039a,
    0x7f030433,
    0x7f030435,
    0x7f030436,
    0x7f0304be,
    0x7f0304c2,
    0x7f0304c3,
    0x7f0304c4,
    0x7f0304c5,
    0x7f0304c6,
    0x7f0304c7,
    0x7f0304c9,
    0x7f0304ca
  };

  public static final int[] STYLEABLE_126 = new int[] {
    0x01010034,
    0x01010098,
    0x010100d5,
    0x010100f6,
    0x0101013f,
    0x01010140,
    0x0101014f,
    0x7f03005b
  };

  public static final int[] STYLEABLE_127 = new int[] {
    0x01010320,
    0x01010321,
    0x01010322,
    0x01010323,
    0x01010324,
    0x01010325,
    0x01010326,
    0x01010327,
    0x01010328,
    0x010103fa,
    0x01010440,
    0x7f0304e1
  };

  public static final int[] STYLEABLE_128 = new int[] {
    0x010100d0,
    0x7f03004b,
    0x7f030130,
    0x7f030131,
    0x7f030199,
    0x7f030276,
    0x7f030347,
    0x7f030386,
    0x7f03041c,
    0x7f0304e2,
    0x7f0304e4
  };

  public static final int[] STYLEABLE_129 = new int[] {
    0x7f030134,
    0x7f0303c3,
    0x7f0303c4,
    0x7f0303c5,
    0x7f0303c6
  };

  /**
   * Opens with 0x01010000, the smallest number in any array of the class.
   */
  public static final int[] STYLEABLE_130 = new int[] {
    0x01010000,
    0x010100da,
    0x7f030378,
    0x7f03037b,
    0x7f0304aa
  };

  public static final int[] STYLEABLE_131 = new int[] {
    0x010100d4,
    0x7f03005b,
    0x7f03005c
  };

  public static final int[] STYLEABLE_132 = new int[] {
    0x010100c4
  };

  /**
   * Last array of the class: three entries and no index constants.
   */
  public static final int[] STYLEABLE_133 = new int[] {
    0x010100d0,
    0x010100f2,
    0x010100f3
  };

}
