/*
 * Fills the static configuration fields, both its own and those inherited from GameConfig, by
 * reading typed values by key from a ConfigReader, then fetches four images from an ObjectManager.
 * init must run first: it stores the manager that loadImages reads, and with no prior init
 * loadImages finds manager null and returns false. Because every field is static, each init or
 * loadImages call overwrites the values seen by all code, whichever instance made the call. Only
 * text1 to text4 pass through decodeText; text5 to text11 and base3 are set to fixed strings
 * instead of being read.
 */
package com.belriza.game.mixedup;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

public class GameResources extends GameConfig {
	
	/**
	 * Static, so the reader and manager from the most recent init are shared by every instance;
	 * loadImages depends on manager being set here.
	 */
	private static ConfigReader loader;
	private static ObjectManager manager;
	
	/**
	 * Writing through super still sets the single static baseFlag4, so once any GameResources is
	 * constructed it reads true everywhere, overriding GameConfig's false default.
	 */
	public GameResources() {
		super.baseFlag4 = true;
	}

	/**
	 * Stores the reader and manager before reading, so even if a read fails loadImages can still
	 * use the manager.
	 */
	public void init(ConfigReader loader, ObjectManager manager) {
		GameResources.loader = loader;
		GameResources.manager = manager;
		// All reads share one try block. The first getter that throws skips every later
		// assignment, leaving those fields at their previous values (null, 0 or false on first
		// use). After printing the trace, init rethrows it unchecked, so a caller can tell a
		// partial load from a full one.
		try {
			// If getString yields null, decodeText throws a NullPointerException at equals, which
			// the catch below turns into an IllegalStateException like any other read failure.
			text1 = decodeText(loader.getString("g2EloZjuvtP3ZY2HJvZi5Xb53"));
			text2 = decodeText(loader.getString("aQE3w2Za9wU31ZGLKd2Z5yQyO2"));
			text3 = decodeText(loader.getString("fa_6c4ZcWqQaZsw_qwZQS6Tm2"));
			text4 = decodeText(loader.getString("AJbxT3ZitJo03Zbn2tP1ZtzshV"));
			// Own and inherited fields are interleaved, so after a failed read some fields of both
			// classes may hold new values and others old ones.
			baseFlag3 = loader.getBoolean("QkfwLZYN45e2Z03S6W1Zv4oGE2");
			baseFlag2 = loader.getBoolean("y53q53ZiiqIAZB_r0z2ZCpmcB2");
			flag1 = loader.getBoolean("RbgUP2ZG6I1f3ZgFBr11ZL78BM2");
			flag2 = loader.getBoolean("KKwRw2ZN2WRj1ZjDNim4ZFj_ly3");
			flag3 = loader.getBoolean("P7DbMZMIlO53Z3ywbK1ZzQjlc2");
			baseFlag1 = loader.getBoolean("h8k7F2ZgtyDT2ZhJVp92Z4e1s3");
			setting1 = loader.getInt("ktWhP3ZSmNsp4ZmfQxnZGqRan2");
			setting2 = loader.getInt("akklD4ZSzMSb4Z7BmsV3ZJYgiW3");
			setting3 = loader.getInt("SbwaO2Zq_gEdZvLCii4ZePP_14");
			setting4 = loader.getInt("uD7cMZdGvFe1ZgozQK2ZjWEMo4");
			baseInt1 = loader.getInt("i11F34Z96AY74ZQdIw73Z2JuWk1");
			setting5 = loader.getInt("udxtb4Zl5JAs2ZG84HTZfkUkd2");
			setting6 = loader.getInt("4Uj4HZbwem61ZSc_ij4ZfTuDg2");
			setting7 = loader.getInt("U4sL53Zy9UNU2Zihghh4Zcc2E52");
			setting8 = loader.getInt("elR8Y2ZmpOnk2ZdVq3j4ZbWse43");
			setting9 = loader.getInt("tpSEr3Zw09OOZ1HssH2ZQ0Pup4");
			setting10 = loader.getInt("UYKTGZtm3bY2ZqYfMU3ZRCkbV2");
			setting11 = loader.getInt("zzEOc1Z52RYm4Zz29i93ZV2mgi4");
			setting12 = loader.getInt("NAhmT1Zy_FEUZgXf2n2ZEg9k9");
			// These four ints are taken as read, with no check on their range or their order
			// relative to each other.
			firstNormalLevel = loader.getInt("jBR5y2ZFac4Z3YpsJ1ZhKeWx4");
			firstHardLevel = loader.getInt("J6XGk2ZrnTR72ZlgrPB2ZWIK3w2");
			firstExpertLevel = loader.getInt("XXkN91ZPx2AmZonr2yZlSILo3");
			firstMasterLevel = loader.getInt("2wNsw4ZUCXae1Z6XWot4ZHbDv82");
			setting17 = loader.getInt("Pf6YR2Zd9o7J3ZVurTs3Z04bBt4");
			setting18 = loader.getInt("ojk8w1ZsJtS02Z3zaUe2ZdWV8C1");
			setting19 = loader.getInt("lViQF4ZDOfCE2Z4qpjj3Z9t_U32");
			baseInt2 = loader.getInt("f_qi34ZMPiDq2ZvImF03Zn5EkW3");
			setting20 = loader.getInt("gov8aZviF7EZ4WSMe4ZdWxji1");
			setting21 = loader.getInt("OTx3w3ZDx5J03ZbcxyH2Z0QMaf");
			setting22 = loader.getInt("GoaYE3ZlkmCj1Z1NQwp2Zz5Bv23");
			baseLong1 = loader.getLong("xM4Lx3Zvy1nY2Z7NJim2Zjwm6");
			scale1 = loader.getDouble("tlV2R3Z6Hife2Z0Wj2sZ5yiOG1");
			scale2 = loader.getDouble("GU3OP2ZcHJ2q2Z9UOKb1Zl40eF1");
			// Unlike text1 to text4, these strings are stored as returned, without decodeText, so
			// a lone underscore stays an underscore.
			base10 = loader.getString("AbAIzZcyKx92ZjvvxQ3ZammKb");
			base7 = loader.getString("FT2nr1Z72ffI1ZXsNfy1ZPrauL");
			label1 = loader.getString("TAApH3ZXYwFF4ZGV7uw4ZGJYYq3");
			base12 = loader.getString("PdV372ZaL0Qj3ZMvsj3ZhNclK");
			base13 = loader.getString("FaUsoZVw23E3Z9CIi_1ZIOKRJ1");
			base14 = loader.getString("74_F43ZEd_Ou2Z3S51e2Z3qODB4");
			base9 = loader.getString("urOm23Z6lTB44ZBV3k92Z6f8En2");
			base8 = loader.getString("eJhcZfMzCDZVT2u43ZVGuO34");
			label2 = loader.getString("b_AXu1ZrH3332Z4Yafq2Zg7W0k2");
			label3 = loader.getString("1sRus3ZjnIJy3ZYhWIP3ZCeSR33");
			label4 = loader.getString("uWzPO2ZGElmm1ZLrYqm2ZY39At");
			base15 = loader.getString("XOAtQ2Z4Y2bG1Z7X4MB2ZLqtDg");
			label5 = loader.getString("VrSOC3ZvDkaG1ZwmeUj1ZX74Ey");
			label6 = loader.getString("zleoYZ9QLcu4ZulR6X2Ze_A5w3");
			label7 = loader.getString("HRrJd4ZAa7GV1ZmVB3H3Z3Nb1j");
			label8 = loader.getString("qWxtE2ZT8MwzZvp1Vz3ZzDsAJ3");
			label9 = loader.getString("liui72ZjVxbE4ZNgppi1Z1IP2w3");
			label10 = loader.getString("3PEYJ1ZlaGnqZ_cMYx1ZA2AbB2");
			label11 = loader.getString("bztnBZjHxQX3ZWMFM21Z_eBki3");
			label12 = loader.getString("W0KP2Z0bIfE4ZXWR25ZBIH4q1");
			label13 = loader.getString("uJlj8Zs2Pl84ZbtqD7Z02GvY");
			label14 = loader.getString("XifVLZxqf6b3Zlm2S4Za2PVH");
			label15 = loader.getString("am06tZP8kv4ZgGMdLZkD_bM3");
			label16 = loader.getString("yuOF52Z_XRnD3ZTysYPZnvY073");
			label17 = loader.getString("2matS2ZwEnGd1Z_2IitZ4tMxf2");
			label18 = loader.getString("4QYpw2Zs63uxZwzVvv3ZgvWyg4");
			label19 = loader.getString("PEXfV1ZHVia51Zqnhgc1Zt294i");
			label20 = loader.getString("61GXqZUmKicZijmua2ZoocKX");
			label21 = loader.getString("qyiJP2ZLHGcV3ZiDndE1ZI8oCE2");
			base6 = loader.getString("6AWt8ZXoRMg4ZQ_6v51Zn9Hwv");
			base5 = loader.getString("JcB9H3Zb5sYh1ZoLQjQ1ZI5o0D2");
			base4 = loader.getString("FV2W33Zs0fXd1Zp8kiwZMlHyC4");
			base11 = loader.getString("OjDSf1ZJdHW22Zl9B19ZsWQUh3");
			label22 = loader.getString("QAlqC2Zc051GZ_kj7qZOa14e1");
			base1 = loader.getString("WgMfR1Z5mLjs3ZKtM7V1Zhdrtu4");
			base2 = loader.getString("FEmc04ZgW5BY2ZhhqSG3ZW9UPN3");
			// Colors, fonts, points, rectangles and arrays come from the reader's typed getters
			// and are stored as the objects it returns.
			baseColor1 = loader.getColor("nRYY63ZxoKNkZWQRb54ZtAvFC2");
			baseColor2 = loader.getColor("BAoft4Z8QR494ZAz2a31ZDnNpC");
			color1 = loader.getColor("7FRhu4Z9Ldc14ZqAW8A3ZKsNrN2");
			color2 = loader.getColor("ORDU2ZeX_Ja2ZY613uZ9tGIL1");
			color3 = loader.getColor("XDam82ZPBI8t1Zviatk4ZrapvS3");
			color4 = loader.getColor("R_mBK1ZMuOtn4ZE2XUk4ZxkCdX");
			color5 = loader.getColor("Kn84eZsOD443Zdu1kGZ9GmHn1");
			font1 = loader.getFont("T1wyz2ZlmA0tZ6j_mE3ZfRL9N1");
			font2 = loader.getFont("GmV6Q3ZTNtr_2ZDzj1AZC0HXV3");
			font3 = loader.getFont("Cirux3Zu65yH2ZToDQq3ZXSnWy1");
			basePoint1 = loader.getPoint("rw3hf2ZuF64rZiqAXSZC0ls12");
			// basePoint3 is read before basePoint2; the order only matters when a later read
			// fails, as it decides which of them was set.
			basePoint3 = loader.getPoint("PBzzmZe2rO6ZmOPmpZY0BPv1");
			basePoint2 = loader.getPoint("Aqit32ZU1h7B1Z29nnv2ZtkTxB");
			point1 = loader.getPoint("uIHxj1ZEWvBB1ZBnXxB1Z4TnyL3");
			point2 = loader.getPoint("Ma8kg4ZwCNN33ZTDDE03Z_SUml4");
			point3 = loader.getPoint("a9U6QZ07y2s1ZarSmv1ZY5XT14");
			stageBounds = loader.getRectangle("caXPN1ZXXzLcZ22PHQ2ZieR0E4");
			rect2 = loader.getRectangle("hdGIW1Z6pmAU3Z52Ppu4ZBJFGl2");
			intArray1 = loader.getIntArray("C6yfi3ZFcefrZENoYY1ZV0J423");
			baseArray1 = loader.getStringArray("8G9dW2ZkhTqSZ09QDFZ6lrDe");
			stringArray1 = loader.getStringArray("qpGK_ZaG4Jd1ZMW0xw4ZBDaxj1");
			stringArray2 = loader.getStringArray("C7tT53ZYQBFM1Z7sRxQ1ZJDgdA3");
			// These assignments make no loader call, so they cannot fail themselves, but they run
			// only when every read above has succeeded.
			text5 = "Oi7t44ZKllLe3ZLnIxP1Zd0K8y3";
			text6 = "0OR4r3Z9HQih1ZSjVrn1ZzyM2l2";
			base3 = "fn39c4ZBTMVV1ZP0MTo1ZE114n4";
			text7 = "WHpyX1ZlIBdS3ZVtXof4Zaqkg23";
			text8 = "7Hh_YZbECTKZmYRL71ZLU1sW2";
			text10 = "DUFfg2ZkhVyHZQ3Tz_3Z9WMhS3";
			text9 = "FrTf34ZqHqwL2ZKI9zLZyUyEv1";
			text11 = "KSDes1ZtI7WOZbuNEw4ZMdReV3";
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Returns true only when all four sprites resolve. getImageLoader returns null for a missing name
	 * or a non-image item, and the getImage call then throws. That, or a null manager before init,
	 * ends in the catch and returns false. Images assigned before the failure keep their new
	 * values.
	 */
	public boolean loadImages() {
		try {
			// Uses the manager stored by the latest init, and looks each name up among the
			// manager's already loaded items, not its queue.
			image1 = manager.getImageLoader("4gCtq4ZRa4r_Z1q9hM1Zzkthr")
					.getImage();
			image2 = manager.getImageLoader("takqA4ZbYhyGZ0Qd841ZHrScG3")
					.getImage();
			image3 = manager.getImageLoader("0LWMj1Z2Y4L_Zhgo7e4Z6NzL7")
					.getImage();
			image4 = manager.getImageLoader("DR2kT2ZUNlsy1Zl9Y651ZhIn_x2")
					.getImage();
			// Reached only after all four assignments, so true means image1 to image4 were all set
			// in this call.
			return true;
		} catch (Exception ex) {
		}
		return false;
	}

	/** Maps a lone underscore to a single space. */
	public static String decodeText(String s) {
		// Any other string, such as two underscores, is returned unchanged as the same reference;
		// a null s throws NullPointerException.
		if (s.equals("_"))
			return " ";
		else
			return s;
	}

	/**
	 * Set from decodeText results in init.
	 */
	public static String text1;
	public static String text2;
	public static String text3;
	public static String text4;
	/**
	 * Booleans read by init with getBoolean; on first use they stay false until a successful read
	 * reaches them.
	 */
	public static boolean flag1;
	public static boolean flag2;
	public static boolean flag3;
	/**
	 * Ints read by init with getInt, each left at 0 on first use if an earlier read in init fails.
	 */
	public static int setting1;
	public static int setting2;
	public static int setting3;
	public static int setting4;
	public static int setting5;
	public static int setting6;
	public static int setting7;
	public static int setting8;
	public static int setting9;
	public static int setting10;
	public static int setting11;
	public static int setting12;
	public static int firstNormalLevel;
	public static int firstHardLevel;
	public static int firstExpertLevel;
	public static int firstMasterLevel;
	public static int setting17;
	public static int setting18;
	public static int setting19;
	public static int setting20;
	public static int setting21;
	public static int setting22;
	/**
	 * Doubles read with getDouble, 0.0 before a successful init.
	 */
	public static double scale1;
	public static double scale2;
	/**
	 * Raw strings from getString, with no decodeText step.
	 */
	public static String label1;
	public static String label2;
	public static String label3;
	public static String label4;
	public static String label5;
	public static String label6;
	public static String label7;
	public static String label8;
	public static String label9;
	public static String label10;
	public static String label11;
	public static String label12;
	public static String label13;
	public static String label14;
	public static String label15;
	public static String label16;
	public static String label17;
	public static String label18;
	public static String label19;
	public static String label20;
	public static String label21;
	public static String label22;
	public static Color color1;
	public static Color color2;
	public static Color color3;
	public static Color color4;
	public static Color color5;
	public static Font font1;
	public static Font font2;
	public static Font font3;
	public static Point point1;
	public static Point point2;
	public static Point point3;
	/**
	 * Read with getRectangle; like every object field here, it is null until init reaches it.
	 */
	public static Rectangle stageBounds;
	public static Rectangle rect2;
	public static int[] intArray1;
	public static String stringArray1[];
	public static String stringArray2[];
	/**
	 * Set only by loadImages, not by init.
	 */
	public static Image image1;
	public static Image image2;
	public static Image image3;
	public static Image image4;
	/**
	 * Hold the fixed strings init assigns, not values looked up in the reader.
	 */
	public static String text5;
	public static String text6;
	public static String text7;
	public static String text8;
	public static String text9;
	public static String text10;
	public static String text11;
}
