/*
 * Maps glyph names to character codes in one shared table built by a private constructor. Each
 * register call pairs a name with a code, and encode, codeOf and decode answer through the base's
 * getNames and getIndex. Instances come only from getInstance.
 */
package font.table;

import app.convert.ArrayView;

final class ZapfDingbatsEncoding extends GlyphNameIndex implements CharCodec {

	/**
	 * Built once when the class loads, so the constructor has filled the base index before any
	 * caller can reach it.
	 */
	private static ZapfDingbatsEncoding INSTANCE = new ZapfDingbatsEncoding();

	private ZapfDingbatsEncoding() {
		super();
		// "space" is registered twice, with 32 and 160, so one name serves two codes.
		super.register("space", (int)' ');
		super.register("space", 160);
		// Every other name is registered once. Names are not in numeric order: a4 gets 9742,
		// between a3's 9988 and a5's 9990, and 9989 is not used.
		super.register("a1", 9985);
		super.register("a2", 9986);
		super.register("a202", 9987);
		super.register("a3", 9988);
		super.register("a4", 9742);
		super.register("a5", 9990);
		super.register("a119", 9991);
		super.register("a118", 9992);
		super.register("a117", 9993);
		super.register("a11", 9755);
		super.register("a12", 9758);
		super.register("a13", 9996);
		super.register("a14", 9997);
		super.register("a15", 9998);
		super.register("a16", 9999);
		super.register("a105", 10000);
		super.register("a17", 10001);
		super.register("a18", 10002);
		super.register("a19", 10003);
		// a20 to a28 take the consecutive codes 10004 to 10012, and a6 to a10 then continue at
		// 10013.
		super.register("a20", 10004);
		super.register("a21", 10005);
		super.register("a22", 10006);
		super.register("a23", 10007);
		super.register("a24", 10008);
		super.register("a25", 10009);
		super.register("a26", 10010);
		super.register("a27", 10011);
		super.register("a28", 10012);
		super.register("a6", 10013);
		super.register("a7", 10014);
		super.register("a8", 10015);
		super.register("a9", 10016);
		super.register("a10", 10017);
		super.register("a29", 10018);
		super.register("a30", 10019);
		super.register("a31", 10020);
		super.register("a32", 10021);
		super.register("a33", 10022);
		super.register("a34", 10023);
		// a35 breaks the run with 9733; a36 resumes at 10025, so 10024 is left out.
		super.register("a35", 9733);
		super.register("a36", 10025);
		super.register("a37", 10026);
		super.register("a38", 10027);
		super.register("a39", 10028);
		super.register("a40", 10029);
		super.register("a41", 10030);
		super.register("a42", 10031);
		super.register("a43", 10032);
		super.register("a44", 10033);
		super.register("a45", 10034);
		super.register("a46", 10035);
		super.register("a47", 10036);
		super.register("a48", 10037);
		super.register("a49", 10038);
		super.register("a50", 10039);
		super.register("a51", 10040);
		super.register("a52", 10041);
		super.register("a53", 10042);
		super.register("a54", 10043);
		super.register("a55", 10044);
		super.register("a56", 10045);
		super.register("a57", 10046);
		super.register("a58", 10047);
		super.register("a59", 10048);
		super.register("a60", 10049);
		super.register("a61", 10050);
		super.register("a62", 10051);
		super.register("a63", 10052);
		super.register("a64", 10053);
		super.register("a65", 10054);
		super.register("a66", 10055);
		super.register("a67", 10056);
		super.register("a68", 10057);
		super.register("a69", 10058);
		super.register("a70", 10059);
		// a71 and a73 take 9679 and 9632, so 10060 and 10062 are skipped between their neighbours.
		super.register("a71", 9679);
		super.register("a72", 10061);
		super.register("a73", 9632);
		super.register("a74", 10063);
		super.register("a203", 10064);
		super.register("a75", 10065);
		super.register("a204", 10066);
		// a76, a77, a78 and a81 take codes outside the 10064 to 10072 run, which leaves 10067 to
		// 10069 and 10071 unassigned.
		super.register("a76", 9650);
		super.register("a77", 9660);
		super.register("a78", 9670);
		super.register("a79", 10070);
		super.register("a81", 9687);
		super.register("a82", 10072);
		super.register("a83", 10073);
		super.register("a84", 10074);
		super.register("a97", 10075);
		super.register("a98", 10076);
		super.register("a99", 10077);
		super.register("a100", 10078);
		// a89 to a96 are registered out of name order so that their codes rise from 10088 to
		// 10101; a85 to a88, a205 and a206 sit inside the same run.
		super.register("a89", 10088);
		super.register("a90", 10089);
		super.register("a93", 10090);
		super.register("a94", 10091);
		super.register("a91", 10092);
		super.register("a92", 10093);
		super.register("a205", 10094);
		super.register("a85", 10095);
		super.register("a206", 10096);
		super.register("a86", 10097);
		super.register("a87", 10098);
		super.register("a88", 10099);
		super.register("a95", 10100);
		super.register("a96", 10101);
		// a101 to a108 step back to 10081 to 10087, below the preceding run, and 10079 and 10080
		// are not assigned.
		super.register("a101", 10081);
		super.register("a102", 10082);
		super.register("a103", 10083);
		super.register("a104", 10084);
		super.register("a106", 10085);
		super.register("a107", 10086);
		super.register("a108", 10087);
		// a109 to a112 are listed in reverse name order, with the codes 9827, 9830, 9829 and 9824.
		super.register("a112", 9827);
		super.register("a111", 9830);
		super.register("a110", 9829);
		super.register("a109", 9824);
		// a120 to a129 take the consecutive codes 9312 to 9321, and a130 to a160 continue at 10102
		// to 10132.
		super.register("a120", 9312);
		super.register("a121", 9313);
		super.register("a122", 9314);
		super.register("a123", 9315);
		super.register("a124", 9316);
		super.register("a125", 9317);
		super.register("a126", 9318);
		super.register("a127", 9319);
		super.register("a128", 9320);
		super.register("a129", 9321);
		super.register("a130", 10102);
		super.register("a131", 10103);
		super.register("a132", 10104);
		super.register("a133", 10105);
		super.register("a134", 10106);
		super.register("a135", 10107);
		super.register("a136", 10108);
		super.register("a137", 10109);
		super.register("a138", 10110);
		super.register("a139", 10111);
		super.register("a140", 10112);
		super.register("a141", 10113);
		super.register("a142", 10114);
		super.register("a143", 10115);
		super.register("a144", 10116);
		super.register("a145", 10117);
		super.register("a146", 10118);
		super.register("a147", 10119);
		super.register("a148", 10120);
		super.register("a149", 10121);
		super.register("a150", 10122);
		super.register("a151", 10123);
		super.register("a152", 10124);
		super.register("a153", 10125);
		super.register("a154", 10126);
		super.register("a155", 10127);
		super.register("a156", 10128);
		super.register("a157", 10129);
		super.register("a158", 10130);
		super.register("a159", 10131);
		super.register("a160", 10132);
		// a161, a163 and a164 take 8594, 8596 and 8597, while a162 is registered later with 10147.
		super.register("a161", 8594);
		super.register("a163", 8596);
		super.register("a164", 8597);
		// From here the names interleave while the codes rise from 10136 to 10174; 10160 is
		// skipped between a182 and a201.
		super.register("a196", 10136);
		super.register("a165", 10137);
		super.register("a192", 10138);
		super.register("a166", 10139);
		super.register("a167", 10140);
		super.register("a168", 10141);
		super.register("a169", 10142);
		super.register("a170", 10143);
		super.register("a171", 10144);
		super.register("a172", 10145);
		super.register("a173", 10146);
		super.register("a162", 10147);
		super.register("a174", 10148);
		super.register("a175", 10149);
		super.register("a176", 10150);
		super.register("a177", 10151);
		super.register("a178", 10152);
		super.register("a179", 10153);
		super.register("a193", 10154);
		super.register("a180", 10155);
		super.register("a199", 10156);
		super.register("a181", 10157);
		super.register("a200", 10158);
		super.register("a182", 10159);
		super.register("a201", 10161);
		super.register("a183", 10162);
		super.register("a184", 10163);
		super.register("a197", 10164);
		super.register("a185", 10165);
		super.register("a194", 10166);
		super.register("a198", 10167);
		super.register("a186", 10168);
		super.register("a195", 10169);
		super.register("a187", 10170);
		super.register("a188", 10171);
		super.register("a189", 10172);
		super.register("a190", 10173);
		super.register("a191", 10174);
	}
	
	/**gets singleton instance */
	public static ZapfDingbatsEncoding getInstance() {
		return INSTANCE;
	}

	@Override
	public final String encode(char ch, int intTypeId) {
		// Returns the intTypeId-th name listed for ch, so intTypeId must be within the bounds of
		// the array that getNames returns.
		String[] arr = super.getNames(ch);
		return arr[intTypeId];
	}

	@Override
	public final int codeOf(char ch) {
		// The result is the length of the names array for ch, which is a count rather than a code.
		String[] arr = super.getNames(ch);
		
		return ArrayView.wrap(arr).getCount();
	}

	@Override
	public final char decode(String str) {
		// Narrows the base's int for the name to char; if getIndex yields one of the registered
		// codes, it fits, since all of them are below 65536.
		int i = super.getIndex(str);
		return (char)i;
	}
}
