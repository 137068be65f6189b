/*
 * Supplies fixed int data and nothing else: INDEX constants with values from 0 to 73, and ATTRS
 * arrays of attribute ids, two of them empty. Read as positions, an INDEX value makes sense only
 * together with the array it was assigned for, because the same id sits at different positions in
 * different arrays. The two kinds reach callers differently. The INDEX fields are compile-time
 * constants copied into calling code, while the arrays are objects built when the class is first
 * initialized. There are no methods and no mutable fields of its own, so no call order applies.
 */
package app.res;

/**
 * Styleable attribute arrays and the position of each attribute within them.
 */
public final class ResourceIds {
	/**
	 * Every INDEX field is a static final int set from a literal, which makes it a constant
	 * variable. javac copies the value, here 12, into each class that reads it, and that read does
	 * not trigger initialization of this class. A changed value therefore reaches other classes
	 * only after they are recompiled. Until then, a stale copy still points at the old position.
	 */
	public static final int INDEX_A0 = 12;
	public static final int INDEX_A1 = 35;
	public static final int INDEX_A4 = 0;
	public static final int INDEX_A6 = 4;
	/**
	 * Holds 12, the same as INDEX_A0. Many other groups repeat as well: INDEX_C2, INDEX_C5 and
	 * INDEX_F4 are all 0. At run time equal constants cannot be told apart. A switch that uses two
	 * equal ones as case labels fails to compile with a duplicate label error.
	 */
	public static final int INDEX_A7 = 12;
	/**
	 * Used as a position, 66 needs an array of at least 67 entries. Reading it from a shorter
	 * array, such as the 29-entry ATTRS_a, throws ArrayIndexOutOfBoundsException. ATTRS_E, with
	 * 127 entries, is long enough.
	 */
	public static final int INDEX_A8 = 66;
	public static final int INDEX_B0 = 13;
	public static final int INDEX_B1 = 36;
	public static final int INDEX_B3 = 0;
	public static final int INDEX_B4 = 1;
	public static final int INDEX_B6 = 5;
	public static final int INDEX_B7 = 13;
	public static final int INDEX_B8 = 67;
	public static final int INDEX_C0 = 14;
	public static final int INDEX_C1 = 37;
	public static final int INDEX_C2 = 0;
	public static final int INDEX_C3 = 1;
	public static final int INDEX_C4 = 2;
	public static final int INDEX_C5 = 0;
	public static final int INDEX_C6 = 6;
	public static final int INDEX_C7 = 14;
	public static final int INDEX_C8 = 68;
	public static final int INDEX_D0 = 15;
	public static final int INDEX_D1 = 39;
	public static final int INDEX_D2 = 1;
	public static final int INDEX_D3 = 2;
	public static final int INDEX_D6 = 7;
	public static final int INDEX_D7 = 15;
	public static final int INDEX_D8 = 69;
	public static final int INDEX_E0 = 16;
	public static final int INDEX_E1 = 40;
	public static final int INDEX_E2 = 2;
	public static final int INDEX_E3 = 3;
	public static final int INDEX_E6 = 8;
	public static final int INDEX_E7 = 16;
	public static final int INDEX_E8 = 70;
	public static final int INDEX_F0 = 17;
	public static final int INDEX_F1 = 41;
	public static final int INDEX_F4 = 0;
	public static final int INDEX_F5 = 0;
	public static final int INDEX_F6 = 9;
	public static final int INDEX_F7 = 17;
	public static final int INDEX_F8 = 71;
	/**
	 * Zero, like every INDEX value equal to 0, names the first slot. It is in range for every
	 * array here except the two empty ones, ATTRS_d and ATTRS_z, where any read throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int INDEX_G = 0;
	public static final int INDEX_G0 = 18;
	public static final int INDEX_G3 = 1;
	public static final int INDEX_G4 = 1;
	public static final int INDEX_G6 = 10;
	public static final int INDEX_G7 = 18;
	public static final int INDEX_G8 = 72;
	public static final int INDEX_H = 1;
	public static final int INDEX_H0 = 19;
	public static final int INDEX_H3 = 2;
	public static final int INDEX_H4 = 2;
	public static final int INDEX_H6 = 11;
	public static final int INDEX_H7 = 19;
	/**
	 * At 73 this is the largest INDEX value in the class. Used as a position it fits only arrays
	 * of 74 or more entries, such as the 127-entry ATTRS_E, and most arrays here are far shorter.
	 */
	public static final int INDEX_H8 = 73;
	public static final int INDEX_I = 2;
	public static final int INDEX_I0 = 20;
	public static final int INDEX_I3 = 3;
	public static final int INDEX_I4 = 3;
	public static final int INDEX_I6 = 12;
	public static final int INDEX_I7 = 20;
	public static final int INDEX_J = 3;
	public static final int INDEX_J0 = 21;
	public static final int INDEX_J1 = 0;
	public static final int INDEX_J3 = 4;
	public static final int INDEX_J4 = 4;
	public static final int INDEX_J5 = 0;
	public static final int INDEX_J6 = 13;
	public static final int INDEX_J7 = 21;
	/**
	 * INDEX_J8, INDEX_K8 and INDEX_L8 hold 0, 1 and 2, far below the 38 to 73 of the other
	 * 8-suffixed fields. A shared suffix therefore does not tell which array or which range of
	 * positions a constant goes with.
	 */
	public static final int INDEX_J8 = 0;
	public static final int INDEX_K = 4;
	public static final int INDEX_K0 = 23;
	public static final int INDEX_K1 = 1;
	public static final int INDEX_K3 = 5;
	public static final int INDEX_K5 = 1;
	public static final int INDEX_K6 = 14;
	public static final int INDEX_K7 = 22;
	public static final int INDEX_K8 = 1;
	public static final int INDEX_L = 5;
	public static final int INDEX_L3 = 7;
	public static final int INDEX_L5 = 2;
	public static final int INDEX_L6 = 15;
	public static final int INDEX_L7 = 23;
	public static final int INDEX_L8 = 2;
	public static final int INDEX_M = 6;
	public static final int INDEX_M1 = 0;
	public static final int INDEX_M3 = 8;
	public static final int INDEX_M5 = 3;
	public static final int INDEX_M6 = 16;
	public static final int INDEX_M7 = 24;
	public static final int INDEX_N = 7;
	public static final int INDEX_N1 = 1;
	public static final int INDEX_N3 = 9;
	public static final int INDEX_N5 = 4;
	public static final int INDEX_N6 = 17;
	public static final int INDEX_N7 = 25;
	public static final int INDEX_O = 8;
	public static final int INDEX_O1 = 2;
	public static final int INDEX_O3 = 10;
	public static final int INDEX_O5 = 5;
	public static final int INDEX_O6 = 18;
	public static final int INDEX_O7 = 26;
	public static final int INDEX_P = 9;
	public static final int INDEX_P0 = 0;
	public static final int INDEX_P5 = 6;
	public static final int INDEX_P6 = 19;
	public static final int INDEX_P7 = 27;
	public static final int INDEX_Q = 10;
	public static final int INDEX_Q3 = 0;
	public static final int INDEX_Q5 = 7;
	public static final int INDEX_Q6 = 20;
	public static final int INDEX_Q7 = 28;
	public static final int INDEX_R = 11;
	public static final int INDEX_R3 = 1;
	public static final int INDEX_R5 = 8;
	public static final int INDEX_R6 = 21;
	public static final int INDEX_R7 = 29;
	public static final int INDEX_S = 12;
	public static final int INDEX_S0 = 0;
	public static final int INDEX_S3 = 2;
	public static final int INDEX_S5 = 9;
	public static final int INDEX_S6 = 22;
	public static final int INDEX_S7 = 30;
	public static final int INDEX_T = 13;
	public static final int INDEX_T0 = 1;
	public static final int INDEX_T3 = 3;
	public static final int INDEX_T6 = 23;
	public static final int INDEX_T7 = 31;
	public static final int INDEX_U = 14;
	public static final int INDEX_U0 = 3;
	public static final int INDEX_U3 = 4;
	public static final int INDEX_U4 = 0;
	public static final int INDEX_U6 = 24;
	public static final int INDEX_U7 = 32;
	public static final int INDEX_V = 15;
	public static final int INDEX_V0 = 4;
	public static final int INDEX_V3 = 5;
	public static final int INDEX_V4 = 1;
	public static final int INDEX_V5 = 2;
	public static final int INDEX_V6 = 25;
	public static final int INDEX_V7 = 33;
	public static final int INDEX_W = 16;
	public static final int INDEX_W0 = 5;
	public static final int INDEX_W3 = 6;
	public static final int INDEX_W4 = 2;
	public static final int INDEX_W5 = 3;
	public static final int INDEX_W6 = 26;
	public static final int INDEX_W7 = 34;
	public static final int INDEX_X = 17;
	public static final int INDEX_X0 = 6;
	public static final int INDEX_X3 = 7;
	public static final int INDEX_X4 = 3;
	public static final int INDEX_X5 = 4;
	public static final int INDEX_X7 = 35;
	public static final int INDEX_Y = 18;
	public static final int INDEX_Y0 = 7;
	public static final int INDEX_Y2 = 0;
	public static final int INDEX_Y3 = 8;
	public static final int INDEX_Y4 = 4;
	public static final int INDEX_Y5 = 5;
	public static final int INDEX_Y6 = 0;
	public static final int INDEX_Y7 = 36;
	public static final int INDEX_Z = 19;
	public static final int INDEX_Z0 = 8;
	public static final int INDEX_Z2 = 1;
	public static final int INDEX_Z3 = 9;
	public static final int INDEX_Z5 = 6;
	public static final int INDEX_Z6 = 1;
	public static final int INDEX_Z7 = 37;
	public static final int INDEX_a0 = 20;
	public static final int INDEX_a1 = 9;
	public static final int INDEX_a3 = 2;
	public static final int INDEX_a5 = 0;
	public static final int INDEX_a7 = 2;
	public static final int INDEX_a8 = 38;
	public static final int INDEX_b0 = 21;
	public static final int INDEX_b1 = 10;
	public static final int INDEX_b3 = 3;
	public static final int INDEX_b5 = 1;
	public static final int INDEX_b7 = 3;
	public static final int INDEX_b8 = 39;
	public static final int INDEX_c0 = 22;
	public static final int INDEX_c1 = 11;
	public static final int INDEX_c3 = 4;
	public static final int INDEX_c4 = 0;
	public static final int INDEX_c5 = 2;
	public static final int INDEX_c7 = 4;
	public static final int INDEX_c8 = 40;
	public static final int INDEX_d0 = 23;
	public static final int INDEX_d1 = 12;
	public static final int INDEX_d3 = 5;
	public static final int INDEX_d4 = 1;
	public static final int INDEX_d5 = 3;
	public static final int INDEX_d6 = 0;
	public static final int INDEX_d7 = 5;
	public static final int INDEX_d8 = 41;
	public static final int INDEX_e0 = 24;
	public static final int INDEX_e1 = 13;
	public static final int INDEX_e2 = 0;
	public static final int INDEX_e3 = 6;
	public static final int INDEX_e4 = 2;
	public static final int INDEX_e5 = 4;
	public static final int INDEX_e6 = 1;
	public static final int INDEX_e7 = 6;
	public static final int INDEX_e8 = 42;
	public static final int INDEX_f0 = 25;
	public static final int INDEX_f1 = 14;
	public static final int INDEX_f2 = 1;
	public static final int INDEX_f4 = 3;
	public static final int INDEX_f5 = 5;
	public static final int INDEX_f6 = 2;
	public static final int INDEX_f7 = 7;
	public static final int INDEX_f8 = 43;
	public static final int INDEX_g0 = 26;
	public static final int INDEX_g1 = 15;
	public static final int INDEX_g3 = 0;
	public static final int INDEX_g4 = 4;
	public static final int INDEX_g5 = 6;
	public static final int INDEX_g6 = 3;
	public static final int INDEX_g7 = 8;
	public static final int INDEX_g8 = 44;
	public static final int INDEX_h1 = 16;
	public static final int INDEX_h2 = 0;
	public static final int INDEX_h3 = 1;
	public static final int INDEX_h4 = 6;
	public static final int INDEX_h5 = 7;
	public static final int INDEX_h6 = 4;
	public static final int INDEX_h7 = 9;
	public static final int INDEX_h8 = 45;
	public static final int INDEX_i1 = 17;
	public static final int INDEX_i2 = 1;
	public static final int INDEX_i3 = 2;
	public static final int INDEX_i4 = 7;
	public static final int INDEX_i5 = 8;
	public static final int INDEX_i6 = 5;
	public static final int INDEX_i7 = 10;
	public static final int INDEX_i8 = 46;
	public static final int INDEX_j1 = 18;
	public static final int INDEX_j2 = 2;
	public static final int INDEX_j3 = 3;
	public static final int INDEX_j4 = 8;
	public static final int INDEX_j5 = 9;
	public static final int INDEX_j6 = 6;
	public static final int INDEX_j7 = 12;
	public static final int INDEX_j8 = 47;
	public static final int INDEX_k0 = 0;
	public static final int INDEX_k1 = 19;
	public static final int INDEX_k2 = 3;
	public static final int INDEX_k3 = 4;
	public static final int INDEX_k4 = 9;
	public static final int INDEX_k5 = 10;
	public static final int INDEX_k6 = 7;
	public static final int INDEX_k7 = 14;
	public static final int INDEX_k8 = 48;
	public static final int INDEX_l = 0;
	public static final int INDEX_l0 = 1;
	public static final int INDEX_l1 = 20;
	public static final int INDEX_l2 = 4;
	public static final int INDEX_l3 = 5;
	public static final int INDEX_l4 = 10;
	public static final int INDEX_l5 = 11;
	public static final int INDEX_l6 = 8;
	public static final int INDEX_l8 = 49;
	public static final int INDEX_m = 1;
	public static final int INDEX_m0 = 2;
	public static final int INDEX_m1 = 21;
	public static final int INDEX_m2 = 5;
	public static final int INDEX_m3 = 6;
	public static final int INDEX_m5 = 12;
	public static final int INDEX_m6 = 9;
	public static final int INDEX_m7 = 0;
	public static final int INDEX_m8 = 50;
	public static final int INDEX_n = 2;
	public static final int INDEX_n1 = 22;
	public static final int INDEX_n2 = 6;
	public static final int INDEX_n3 = 7;
	public static final int INDEX_n5 = 13;
	public static final int INDEX_n8 = 51;
	public static final int INDEX_o = 3;
	public static final int INDEX_o0 = 0;
	public static final int INDEX_o1 = 23;
	public static final int INDEX_o2 = 7;
	public static final int INDEX_o3 = 8;
	public static final int INDEX_o5 = 14;
	public static final int INDEX_o7 = 0;
	public static final int INDEX_o8 = 52;
	public static final int INDEX_p = 4;
	public static final int INDEX_p0 = 1;
	public static final int INDEX_p1 = 24;
	public static final int INDEX_p2 = 8;
	public static final int INDEX_p3 = 9;
	public static final int INDEX_p4 = 0;
	public static final int INDEX_p5 = 15;
	public static final int INDEX_p7 = 1;
	public static final int INDEX_p8 = 53;
	public static final int INDEX_q = 5;
	public static final int INDEX_q0 = 2;
	public static final int INDEX_q1 = 25;
	public static final int INDEX_q2 = 9;
	public static final int INDEX_q3 = 10;
	public static final int INDEX_q4 = 1;
	public static final int INDEX_q7 = 2;
	public static final int INDEX_q8 = 54;
	public static final int INDEX_r = 6;
	public static final int INDEX_r0 = 3;
	public static final int INDEX_r1 = 26;
	public static final int INDEX_r2 = 10;
	public static final int INDEX_r3 = 11;
	public static final int INDEX_r7 = 3;
	public static final int INDEX_r8 = 55;
	public static final int INDEX_s = 7;
	public static final int INDEX_s0 = 4;
	public static final int INDEX_s1 = 27;
	public static final int INDEX_s2 = 11;
	public static final int INDEX_s3 = 12;
	public static final int INDEX_s4 = 0;
	public static final int INDEX_s7 = 4;
	public static final int INDEX_s8 = 56;
	public static final int INDEX_t = 8;
	public static final int INDEX_t0 = 5;
	public static final int INDEX_t1 = 28;
	public static final int INDEX_t2 = 12;
	public static final int INDEX_t3 = 13;
	public static final int INDEX_t4 = 1;
	public static final int INDEX_t7 = 5;
	public static final int INDEX_t8 = 57;
	public static final int INDEX_u0 = 6;
	public static final int INDEX_u1 = 29;
	/**
	 * Within the 2-suffixed fields, INDEX_t2 is 12 and this one jumps to 15, so no 2-suffixed
	 * field holds 13 or 14. A position cannot be worked out by counting neighbouring names; only
	 * the literal value counts.
	 */
	public static final int INDEX_u2 = 15;
	public static final int INDEX_u3 = 14;
	public static final int INDEX_u7 = 6;
	public static final int INDEX_u8 = 58;
	public static final int INDEX_v0 = 7;
	public static final int INDEX_v1 = 30;
	public static final int INDEX_v2 = 16;
	public static final int INDEX_v3 = 15;
	public static final int INDEX_v7 = 7;
	public static final int INDEX_v8 = 59;
	public static final int INDEX_w = 0;
	public static final int INDEX_w0 = 8;
	public static final int INDEX_w1 = 31;
	public static final int INDEX_w3 = 16;
	public static final int INDEX_w4 = 0;
	public static final int INDEX_w6 = 0;
	public static final int INDEX_w7 = 8;
	public static final int INDEX_w8 = 60;
	public static final int INDEX_x = 1;
	public static final int INDEX_x0 = 9;
	public static final int INDEX_x1 = 32;
	public static final int INDEX_x2 = 0;
	public static final int INDEX_x3 = 19;
	public static final int INDEX_x4 = 1;
	public static final int INDEX_x6 = 1;
	public static final int INDEX_x7 = 9;
	public static final int INDEX_x8 = 61;
	public static final int INDEX_y = 2;
	public static final int INDEX_y0 = 10;
	public static final int INDEX_y1 = 33;
	public static final int INDEX_y3 = 20;
	public static final int INDEX_y4 = 2;
	public static final int INDEX_y5 = 0;
	public static final int INDEX_y6 = 2;
	public static final int INDEX_y7 = 10;
	/**
	 * Taken in the order INDEX_a8 to INDEX_z8 and then INDEX_A8 to INDEX_H8, the 8-suffixed values
	 * climb by one from 38 to 73, except here, where 61 (INDEX_x8) is followed by 64. No INDEX
	 * field in the class holds 62 or 63, so those positions of a long array have no named
	 * constant.
	 */
	public static final int INDEX_y8 = 64;
	public static final int INDEX_z0 = 11;
	public static final int INDEX_z1 = 34;
	public static final int INDEX_z3 = 21;
	public static final int INDEX_z6 = 3;
	public static final int INDEX_z7 = 11;
	public static final int INDEX_z8 = 65;
	/**
	 * Each ATTRS field is final only as a reference, so its elements can still be assigned. Every
	 * reader gets the same array object, so a write through any reference is seen everywhere the
	 * array is used. Unlike the INDEX constants, the arrays are not copied into callers. They are
	 * allocated in declaration order when this class is initialized, which the first read of any
	 * ATTRS field triggers. In this 29-entry array, 2130969088 sits at position 12.
	 */
	public static final int[] ATTRS_a = new int[] { 2130968674, 2130968682, 2130968683, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130969017, 2130969049, 2130969050, 2130969088, 2130969224, 2130969232, 2130969240, 2130969241, 2130969252, 2130969273, 2130969300, 2130969443, 2130969585, 2130969652, 2130969677, 2130969678, 2130969860, 2130969864, 2130970009, 2130970023 };
	public static final int[] ATTRS_b = new int[] { 16842931 };
	public static final int[] ATTRS_c = new int[] { 16843071 };
	/**
	 * Has length 0, so no position in it is valid: even position 0 throws
	 * ArrayIndexOutOfBoundsException, and a loop over it runs zero times. It is a separate object
	 * from the equally empty ATTRS_z, so comparing the two with == gives false.
	 */
	public static final int[] ATTRS_d = new int[] {  };
	/**
	 * Starts with the same two ids as ATTRS_a, so positions 0 and 1 agree between the arrays, but
	 * the match ends there. For example, 2130969224 is position 3 here and position 13 in ATTRS_a,
	 * so a position computed for one array cannot be reused for the other.
	 */
	public static final int[] ATTRS_e = new int[] { 2130968674, 2130968682, 2130968850, 2130969224, 2130969864, 2130970023 };
	public static final int[] ATTRS_f = new int[] { 2130969121, 2130969279 };
	public static final int[] ATTRS_g = new int[] { 16842994, 2130968753, 2130968756, 2130969432, 2130969433, 2130969580, 2130969787, 2130969805 };
	/**
	 * Holds the same six ids in the same order as ATTRS_p6, yet the two are distinct objects.
	 * ATTRS_h == ATTRS_p6 is false, while java.util.Arrays.equals on them is true, and a write
	 * into one leaves the other unchanged.
	 */
	public static final int[] ATTRS_h = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
	/**
	 * 16843161 is position 1 here but position 0 in ATTRS_j and in ATTRS_q6, which holds only that
	 * id. The same id moves whenever another id comes before it in an array.
	 */
	public static final int[] ATTRS_i = new int[] { 16842960, 16843161 };
	public static final int[] ATTRS_j = new int[] { 16843161, 16843849, 16843850, 16843851 };
	/**
	 * 2130969088 appears here at position 3, after three smaller ids, whereas it is position 12 in
	 * ATTRS_a and position 8 in ATTRS_r5.
	 */
	public static final int[] ATTRS_k = new int[] { 16842964, 16843919, 16844096, 2130969088, 2130969122, 2130969421, 2130969422, 2130969423, 2130969850 };
	public static final int[] ATTRS_u = new int[] { 2130969841, 2130969842, 2130969846, 2130969847 };
	public static final int[] ATTRS_v = new int[] { 2130969416, 2130969417, 2130969418 };
	/**
	 * Empty like ATTRS_d: its length is 0, so indexing it at any position fails and iterating over
	 * it does nothing.
	 */
	public static final int[] ATTRS_z = new int[] {  };
	public static final int[] ATTRS_A = new int[] { 16843033, 2130969829, 2130970006, 2130970007 };
	public static final int[] ATTRS_B = new int[] { 16843074, 2130969999, 2130970000, 2130970001 };
	public static final int[] ATTRS_C = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
	public static final int[] ATTRS_D = new int[] { 16842804, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130969066, 2130969067, 2130969068, 2130969069, 2130969071, 2130969072, 2130969073, 2130969074, 2130969092, 2130969159, 2130969197, 2130969207, 2130969335, 2130969425, 2130969916, 2130969972 };
	/**
	 * With 127 entries, valid positions run from 0 to 126, so every INDEX value, the largest being
	 * 73, is in range for this array. The first two ids are below 17 million and the other 125 are
	 * above 2.13 billion. The values rise from first to last.
	 */
	public static final int[] ATTRS_E = new int[] { 16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968617, 2130968626, 2130968627, 2130968628, 2130968629, 2130968659, 2130968725, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968758, 2130968759, 2130968787, 2130968798, 2130968863, 2130968864, 2130968865, 2130968867, 2130968868, 2130968869, 2130968870, 2130968895, 2130968897, 2130968919, 2130968953, 2130969039, 2130969044, 2130969045, 2130969055, 2130969060, 2130969079, 2130969080, 2130969084, 2130969085, 2130969087, 2130969240, 2130969266, 2130969428, 2130969429, 2130969430, 2130969431, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969617, 2130969618, 2130969619, 2130969651, 2130969653, 2130969689, 2130969691, 2130969692, 2130969693, 2130969744, 2130969749, 2130969751, 2130969752, 2130969817, 2130969818, 2130969878, 2130969940, 2130969942, 2130969943, 2130969944, 2130969946, 2130969947, 2130969948, 2130969949, 2130969960, 2130969961, 2130970026, 2130970027, 2130970029, 2130970030, 2130970074, 2130970100, 2130970101, 2130970102, 2130970103, 2130970104, 2130970105, 2130970106, 2130970107, 2130970108, 2130970109 };
	public static final int[] ATTRS_F = new int[] { 2130968657, 2130968675, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130969242, 2130969243, 2130969334, 2130969503, 2130969508, 2130969593, 2130969595, 2130970071, 2130970072 };
	public static final int[] ATTRS_h0 = new int[] { 16843065, 2130969229, 2130969274, 2130969523, 2130969775, 2130969777, 2130970039, 2130970042, 2130970047 };
	public static final int[] ATTRS_i0 = new int[] { 2130968624, 2130968684, 2130969088, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969233, 2130969513, 2130969584, 2130969609, 2130969611, 2130969612, 2130969703 };
	public static final int[] ATTRS_j0 = new int[] { 16843072, 2130968925, 2130969294, 2130969760, 2130969768 };
	public static final int[] ATTRS_n0 = new int[] { 16843039, 16843040, 16843840, 2130968684, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968717, 2130968718, 2130968719, 2130968720, 2130969216, 2130969449, 2130969450, 2130969451, 2130969609, 2130969611, 2130969612, 2130969616, 2130969760, 2130969768, 2130969773 };
	public static final int[] ATTRS_L0 = new int[] { 2130968635 };
	public static final int[] ATTRS_M0 = new int[] { 2130969688, 2130969771 };
	public static final int[] ATTRS_N0 = new int[] { 16843071, 16843072, 2130968762, 2130968763, 2130968764, 2130968766, 2130968767, 2130968768, 2130968944, 2130968945, 2130968947, 2130968948, 2130968950 };
	public static final int[] ATTRS_O0 = new int[] { 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780 };
	public static final int[] ATTRS_Q0 = new int[] { 16843016, 2130968784, 2130968785, 2130968786 };
	public static final int[] ATTRS_R0 = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968790, 2130968791, 2130968795, 2130968796, 2130968799, 2130968800, 2130968801, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968814, 2130968815, 2130968816, 2130968818, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130969106, 2130969230, 2130969253, 2130969258, 2130969710, 2130969760, 2130969768, 2130969782, 2130969962, 2130969977 };
	public static final int[] ATTRS_G1 = new int[] { 2130968789, 2130968810, 2130968811, 2130968812, 2130969755, 2130969806, 2130969808 };
	public static final int[] ATTRS_H1 = new int[] { 2130969275, 2130969277, 2130969278 };
	public static final int[] ATTRS_I1 = new int[] { 2130968839, 2130968842 };
	public static final int[] ATTRS_L1 = new int[] { 2130968840, 2130969480, 2130969756 };
	public static final int[] ATTRS_P1 = new int[] { 2130968854, 2130968855, 2130968856, 2130968951, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969139, 2130969209, 2130969507, 2130969733, 2130969735, 2130969851, 2130970009, 2130970011, 2130970012, 2130970019, 2130970022, 2130970025 };
	public static final int[] ATTRS_Q1 = new int[] { 2130969346, 2130969347 };
	public static final int[] ATTRS_R1 = new int[] { 16843173, 16843551, 16844359, 2130968636, 2130969330 };
	public static final int[] ATTRS_S1 = new int[] { 16843015, 2130968750, 2130968760, 2130968761 };
	/**
	 * Shares its first 13 ids with ATTRS_W1, but ATTRS_W1 then inserts 16843189 and 16843190. As a
	 * result, 16843551 is position 13 here and position 15 there. Past that insertion the
	 * positions of the two arrays no longer line up, and the gap changes further along where their
	 * contents differ again.
	 */
	public static final int[] ATTRS_T1 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968640, 2130968644, 2130968706, 2130968707, 2130968708, 2130968782, 2130968930, 2130968931, 2130969065, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969220, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969395, 2130969396, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969409, 2130969420, 2130969574, 2130969575, 2130969625, 2130969633, 2130969644, 2130969683, 2130969684, 2130969685, 2130970050, 2130970052, 2130970054, 2130970079 };
	public static final int[] ATTRS_U1 = new int[] { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968706, 2130968707, 2130968708, 2130968782, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968927, 2130968930, 2130968931, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969220, 2130969339, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969395, 2130969396, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969409, 2130969414, 2130969420 };
	public static final int[] ATTRS_V1 = new int[] { 2130968936, 2130969640 };
	/**
	 * Ends with 2130970052 and 2130970054, while ATTRS_T1 also holds 2130970050 just before them
	 * and 2130970079 after them. An id found in one of these two long arrays is not guaranteed to
	 * be in the other, so a lookup has to use the array it was built for.
	 */
	public static final int[] ATTRS_W1 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968640, 2130968644, 2130968706, 2130968707, 2130968708, 2130968782, 2130968926, 2130968930, 2130968931, 2130969037, 2130969065, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969220, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969390, 2130969391, 2130969392, 2130969393, 2130969395, 2130969396, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969409, 2130969420, 2130969574, 2130969575, 2130969625, 2130969633, 2130969644, 2130969685, 2130970052, 2130970054 };
	public static final int[] ATTRS_X1 = new int[] { 2130969329, 2130969849 };
	public static final int[] ATTRS_Y1 = new int[] { 16842931, 2130969343, 2130969344, 2130969345, 2130969394, 2130969407, 2130969408 };
	public static final int[] ATTRS_Z1 = new int[] { 2130968656, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969018, 2130969019, 2130969020, 2130969518 };
	public static final int[] ATTRS_a2 = new int[] { 2130968651, 2130968652, 2130968703, 2130968862, 2130969070, 2130969215, 2130969816, 2130969983 };
	/**
	 * A single-entry array, valid only at position 0. Its one id, 2130969088, is also at position
	 * 12 of ATTRS_a, position 3 of ATTRS_k and position 1 of ATTRS_c2, so the id alone does not
	 * fix a position.
	 */
	public static final int[] ATTRS_b2 = new int[] { 2130969088 };
	public static final int[] ATTRS_c2 = new int[] { 2130968853, 2130969088, 2130969132, 2130969133, 2130969230, 2130969782, 2130969797 };
	public static final int[] ATTRS_d2 = new int[] { 2130968709, 2130968710 };
	public static final int[] ATTRS_g2 = new int[] { 16842766, 2130968684, 2130968685, 2130968724, 2130969088, 2130969106, 2130969147, 2130969148, 2130969230, 2130969244, 2130969505, 2130969671, 2130969710, 2130969760, 2130969768, 2130969782, 2130970064 };
	/**
	 * Its single id, 2130968709, is also the first entry of ATTRS_d2, so position 0 means the same
	 * id in both arrays. Position 1 exists only in ATTRS_d2.
	 */
	public static final int[] ATTRS_w2 = new int[] { 2130968709 };
	public static final int[] ATTRS_y2 = new int[] { 2130969311, 2130969426 };
	public static final int[] ATTRS_z2 = new int[] { 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205 };
	public static final int[] ATTRS_A2 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969196, 2130969206, 2130969207, 2130969208, 2130970059 };
	public static final int[] ATTRS_B2 = new int[] { 16843017, 16843264, 2130969211 };
	public static final int[] ATTRS_F2 = new int[] { 16842755, 16842960, 16842961 };
	/**
	 * Equals ATTRS_F2 without its middle entry 16842960. 16842755 stays at position 0 in both, but
	 * 16842961 moves from position 2 in ATTRS_F2 to position 1 here.
	 */
	public static final int[] ATTRS_G2 = new int[] { 16842755, 16842961 };
	public static final int[] ATTRS_H2 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
	public static final int[] ATTRS_I2 = new int[] { 16843173, 16844052 };
	public static final int[] ATTRS_J2 = new int[] { 2130968638, 2130968721, 2130968743, 2130968952, 2130969006, 2130969267, 2130969268, 2130969269, 2130969270, 2130969606, 2130969712, 2130969718, 2130969729, 2130970081 };
	public static final int[] ATTRS_K2 = new int[] { 2130969449, 2130969450, 2130969451, 2130969609, 2130969611, 2130969612, 2130969614, 2130969616 };
	/**
	 * Carries 16843552 and 16843553 at positions 1 and 2, which ATTRS_M2 lacks. So 16843554 is
	 * position 3 here and position 1 in ATTRS_M2, even though both arrays begin with 16843551.
	 */
	public static final int[] ATTRS_L2 = new int[] { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969010, 2130969213, 2130969574, 2130969576, 2130970050, 2130970052, 2130970054 };
	/**
	 * Has the same length as ATTRS_O2 (21) and the same ids at positions 0 to 15, but the tails
	 * are offset by one. 2130970084 is position 16 here and position 17 in ATTRS_O2. Only this
	 * array holds 2130970088, and only ATTRS_O2 holds 2130970083.
	 */
	public static final int[] ATTRS_M2 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969010, 2130969213, 2130969574, 2130969576, 2130970052, 2130970054, 2130970084, 2130970085, 2130970086, 2130970087, 2130970088 };
	public static final int[] ATTRS_N2 = new int[] { 2130969010, 2130969065, 2130969213, 2130969327, 2130969576, 2130969625, 2130969627, 2130969628, 2130969629, 2130969630, 2130969809, 2130970052 };
	public static final int[] ATTRS_O2 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969010, 2130969213, 2130969574, 2130969576, 2130970052, 2130970054, 2130970083, 2130970084, 2130970085, 2130970086, 2130970087 };
	public static final int[] ATTRS_P2 = new int[] { 2130969213, 2130969576, 2130969577, 2130969578, 2130969596, 2130969598, 2130969599, 2130970056, 2130970057, 2130970058, 2130970076, 2130970077, 2130970078 };
	public static final int[] ATTRS_Q2 = new int[] { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968706, 2130968707, 2130968708, 2130968782, 2130968930, 2130968931, 2130969220, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969395, 2130969396, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969409, 2130969420, 2130969504, 2130969510, 2130969522, 2130969527 };
	public static final int[] ATTRS_R2 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969050, 2130969058, 2130969511, 2130969781 };
	public static final int[] ATTRS_S2 = new int[] { 16842931, 16842996, 16842997, 16843137 };
	public static final int[] ATTRS_T2 = new int[] { 2130969272, 2130969276 };
	public static final int[] ATTRS_U2 = new int[] { 16843436, 16843437 };
	public static final int[] ATTRS_V2 = new int[] { 2130968677, 2130968678, 2130968679, 2130968680, 2130968684 };
	public static final int[] ATTRS_W2 = new int[] { 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457 };
	public static final int[] ATTRS_X2 = new int[] { 16843296, 16843916, 2130969078, 2130969801, 2130969802, 2130969803, 2130969804 };
	public static final int[] ATTRS_f3 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968684, 2130968685, 2130968962, 2130969088, 2130969252, 2130969254, 2130969255, 2130969256, 2130969259, 2130969260, 2130969710, 2130969760, 2130969768, 2130969852, 2130969853, 2130970024 };
	public static final int[] ATTRS_A3 = new int[] { 16842766, 2130968788, 2130969755, 2130969808 };
	/**
	 * Its last id, 2130970112, is near the top of the range here yet still fits a signed int,
	 * whose maximum is 2147483647. That is why every ATTRS literal compiles as a plain int with no
	 * long suffix. An id above that maximum would not compile in an int array.
	 */
	public static final int[] ATTRS_F3 = new int[] { 16843277, 2130968684, 2130969023, 2130969024, 2130969025, 2130969026, 2130969591, 2130969690, 2130970110, 2130970111, 2130970112 };
	public static final int[] ATTRS_P3 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969292, 2130969304, 2130969305, 2130969312, 2130969313, 2130969318 };
	public static final int[] ATTRS_a4 = new int[] { 16843237, 2130968765, 2130968790, 2130968792, 2130968793, 2130968794, 2130968795, 2130969710, 2130969760, 2130969768, 2130969843, 2130969852, 2130969853 };
	public static final int[] ATTRS_b4 = new int[] { 16843015, 2130968750, 2130968752, 2130968754, 2130968755, 2130968760, 2130968781, 2130968797, 2130969110, 2130969117, 2130970066 };
	public static final int[] ATTRS_m4 = new int[] { 2130969844, 2130969845 };
	public static final int[] ATTRS_n4 = new int[] { 2130969051, 2130969056, 2130969057, 2130969059, 2130969336 };
	public static final int[] ATTRS_o4 = new int[] { 2130968760, 2130970066 };
	/**
	 * This pair of ids also appears inside longer arrays at other positions: 3 and 4 in ATTRS_j0
	 * and 37 and 38 in the 42-entry ATTRS_R0, against 0 and 1 here.
	 */
	public static final int[] ATTRS_r4 = new int[] { 2130969760, 2130969768 };
	public static final int[] ATTRS_u4 = new int[] { 2130969986, 2130969987, 2130969988, 2130969989, 2130970043, 2130970044, 2130970045 };
	public static final int[] ATTRS_v4 = new int[] { 16843958, 16844159, 2130969425 };
	/**
	 * Differs from ATTRS_v4 only in its first id, 16842804 instead of 16843958. Positions 1 and 2
	 * hold the same two ids in both arrays.
	 */
	public static final int[] ATTRS_z4 = new int[] { 16842804, 16844159, 2130969425 };
	public static final int[] ATTRS_D4 = new int[] { 2130968684, 2130968841, 2130969328 };
	public static final int[] ATTRS_E4 = new int[] { 2130969444, 2130969446, 2130969584, 2130969861, 2130970010 };
	public static final int[] ATTRS_K4 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
	public static final int[] ATTRS_L4 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968637, 2130968937, 2130969259, 2130969260, 2130969594, 2130969776, 2130970032 };
	public static final int[] ATTRS_M4 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969669, 2130969854 };
	public static final int[] ATTRS_N4 = new int[] { 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533 };
	public static final int[] ATTRS_O4 = new int[] { 2130968640, 2130968644, 2130969065, 2130969573, 2130969575, 2130969625, 2130969683, 2130969684, 2130969685, 2130970052 };
	public static final int[] ATTRS_P4 = new int[] { 2130969597, 2130969600 };
	public static final int[] ATTRS_Q4 = new int[] { 2130968648, 2130969007, 2130969339, 2130969534, 2130969574, 2130969783 };
	public static final int[] ATTRS_R4 = new int[] { 2130969027, 2130969340 };
	public static final int[] ATTRS_S4 = new int[] { 2130969913, 2130969914, 2130969915 };
	public static final int[] ATTRS_T4 = new int[] { 16843093, 16843097, 16843173, 2130969448, 2130969760 };
	public static final int[] ATTRS_Z4 = new int[] { 2130968615, 2130968684, 2130969088, 2130969290, 2130969291, 2130969296, 2130969297, 2130969301, 2130969302, 2130969303, 2130969315, 2130969316, 2130969317, 2130969318, 2130969333, 2130969512 };
	public static final int[] ATTRS_q5 = new int[] { 2130969223, 2130969299, 2130969514, 2130969609, 2130969614, 2130969616, 2130969760, 2130969768 };
	/**
	 * Holds 36 entries, so valid positions are 0 to 35. INDEX values of 36 and up, such as
	 * INDEX_B1 (36) or INDEX_A8 (66), would read past its end here.
	 */
	public static final int[] ATTRS_r5 = new int[] { 16842931, 16842964, 16842973, 16843039, 2130968727, 2130969056, 2130969057, 2130969076, 2130969088, 2130969223, 2130969291, 2130969293, 2130969295, 2130969296, 2130969297, 2130969298, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969314, 2130969316, 2130969318, 2130969319, 2130969512, 2130969760, 2130969768, 2130969855, 2130969856, 2130969857, 2130969858, 2130970033 };
	public static final int[] ATTRS_s5 = new int[] { 2130968838, 2130969911 };
	public static final int[] ATTRS_t5 = new int[] { 2130968658, 2130969062, 2130969063, 2130969064, 2130969424, 2130969500, 2130969509, 2130969579, 2130969589, 2130969602, 2130969711, 2130969824, 2130969825, 2130969826, 2130969827, 2130969828, 2130970034, 2130970035, 2130970036 };
	public static final int[] ATTRS_u5 = new int[] { 16843126, 16843465, 2130969605 };
	public static final int[] ATTRS_v5 = new int[] { 2130969840 };
	public static final int[] ATTRS_w5 = new int[] { 16842972, 16843551, 2130969382, 2130969574, 2130970079 };
	public static final int[] ATTRS_x5 = new int[] { 2130969480 };
	public static final int[] ATTRS_z5 = new int[] { 2130969524, 2130970070 };
	public static final int[] ATTRS_A5 = new int[] { 2130969608, 2130969615 };
	public static final int[] ATTRS_B5 = new int[] { 16842948, 16842987, 16842993, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969341, 2130969709, 2130969815, 2130969830 };
	public static final int[] ATTRS_D5 = new int[] { 2130969281 };
	public static final int[] ATTRS_E5 = new int[] { 2130968716 };
	public static final int[] ATTRS_G5 = new int[] { 16842804, 16843087, 16843088, 2130968684, 2130969028, 2130969030, 2130969088, 2130969210, 2130969231, 2130969584, 2130969852, 2130969853, 2130970008 };
	public static final int[] ATTRS_H5 = new int[] { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968642, 2130968643, 2130968660, 2130968673, 2130968684, 2130968843, 2130968924, 2130969029, 2130969218, 2130969223, 2130969231, 2130969261, 2130969338, 2130969686, 2130969687, 2130969741, 2130969742, 2130969743, 2130969859, 2130969868, 2130970065, 2130970080 };
	public static final int[] ATTRS_I5 = new int[] { 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967 };
	public static final int[] ATTRS_T5 = new int[] { 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130969760, 2130969768, 2130969852, 2130969853 };
	public static final int[] ATTRS_U5 = new int[] { 16843039, 16843040, 16843840, 2130968684, 2130968711, 2130968956, 2130969760, 2130969768 };
	public static final int[] ATTRS_a6 = new int[] { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969221, 2130969222, 2130969331, 2130969332, 2130969526, 2130969984, 2130969985, 2130969990, 2130969991, 2130969992, 2130969996, 2130969997, 2130969998, 2130970002, 2130970003, 2130970004, 2130970039, 2130970040, 2130970041, 2130970046 };
	public static final int[] ATTRS_b6 = new int[] { 2130969812, 2130969813, 2130969814 };
	public static final int[] ATTRS_c6 = new int[] { 16843039, 2130968613, 2130968645, 2130968681, 2130968684, 2130968685, 2130969088, 2130969501, 2130969760, 2130969768 };
	public static final int[] ATTRS_n6 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969652 };
	public static final int[] ATTRS_o6 = new int[] { 16842960, 2130968932 };
	public static final int[] ATTRS_p6 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
	public static final int[] ATTRS_q6 = new int[] { 16843161 };
	public static final int[] ATTRS_r6 = new int[] { 2130969031 };
	public static final int[] ATTRS_s6 = new int[] { 16843044, 16843045, 16843074, 2130969786, 2130969823, 2130969874, 2130969875, 2130969879, 2130969993, 2130969994, 2130969995, 2130970038, 2130970048, 2130970049 };
	/**
	 * Its only id, 2130970066, is position 0 here, position 1 of ATTRS_o4 and position 10 of
	 * ATTRS_b4. It is the last entry of each of those arrays.
	 */
	public static final int[] ATTRS_t6 = new int[] { 2130970066 };
	public static final int[] ATTRS_u6 = new int[] { 16842754, 16842994, 16843087 };
	public static final int[] ATTRS_v6 = new int[] { 2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969897, 2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969905, 2130969906, 2130969908, 2130969909, 2130969910 };
	public static final int[] ATTRS_X6 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969197, 2130969207, 2130969916, 2130969972 };
	public static final int[] ATTRS_l7 = new int[] { 2130969967 };
	public static final int[] ATTRS_n7 = new int[] { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130969008, 2130969009, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969118, 2130969119, 2130969123, 2130969225, 2130969226, 2130969227, 2130969228, 2130969236, 2130969237, 2130969238, 2130969239, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969637, 2130969638, 2130969639, 2130969666, 2130969667, 2130969668, 2130969760, 2130969768, 2130969833, 2130969834, 2130969835, 2130969836, 2130969837, 2130969838, 2130969839, 2130969865, 2130969866, 2130969867 };
	public static final int[] ATTRS_I8 = new int[] { 16842804, 2130969104, 2130969105 };
	public static final int[] ATTRS_M8 = new int[] { 16842927, 16843072, 2130968751, 2130968851, 2130968852, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130969443, 2130969445, 2130969502, 2130969512, 2130969582, 2130969583, 2130969652, 2130969860, 2130969862, 2130969863, 2130970009, 2130970013, 2130970014, 2130970015, 2130970016, 2130970017, 2130970018, 2130970020, 2130970021 };
	public static final int[] ATTRS_N8 = new int[] { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968684 };
	public static final int[] ATTRS_O8 = new int[] { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970050 };
	public static final int[] ATTRS_P8 = new int[] { 16842960, 2130968666, 2130968928, 2130968929, 2130969082, 2130969340, 2130969571, 2130969625, 2130969831, 2130970051, 2130970053 };
	public static final int[] ATTRS_Q8 = new int[] { 2130968932, 2130969699, 2130969700, 2130969701, 2130969702 };
	public static final int[] ATTRS_R8 = new int[] { 16842752, 16842970, 2130969610, 2130969613, 2130969982 };
	public static final int[] ATTRS_S8 = new int[] { 16842964, 2130968684, 2130968685 };
	/**
	 * A one-entry array: only position 0 is valid, and any INDEX value above 0 reads past its end.
	 */
	public static final int[] ATTRS_T8 = new int[] { 16842948 };
	/**
	 * 16842960, first here, sits at position 0 in ATTRS_i and ATTRS_o6, at position 1 in ATTRS_F2,
	 * ATTRS_T1 and ATTRS_W1, and at position 2 in ATTRS_L4. This is one more case where a shared
	 * id does not mean a shared position.
	 */
	public static final int[] ATTRS_U8 = new int[] { 16842960, 16842994, 16842995 };
}
