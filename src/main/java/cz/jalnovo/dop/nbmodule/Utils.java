package cz.jalnovo.dop.nbmodule;

/**
 * Class contains static methods to help conversion to-from
 * between decimal and hexadecimal representation of number.
 *
 */
public class Utils {
    
  /**
   * Convert integer to hexadecimal form.
   */ 
  public static String intToHex(int num, int size) {
    // Left-pads with zeros up to size but never truncates, so intToHex(10, 4) gives "000A" and
    // intToHex(0x12345, 2) gives "12345".
    String hexNum = Integer.toHexString(num).toUpperCase();
    for (; hexNum.length() < size; hexNum = "0" + hexNum);
    return hexNum;
  };

  /**
   * Convert integer to hexadecimal form.
   */ 
  public static String intToHex(int num) {
    // Negative numbers come out as eight hex digits of their two's complement, for example -1
    // gives "FFFFFFFF".
    return Integer.toHexString(num).toUpperCase();
  };

  /**
   * Convert hexadecimal number in string to integer number.
   */ 
  public static int hexToInt(String str) throws Exception {
    // Digits are read from the right, and step grows by 16 per digit, so "1F" gives 15*1 + 1*16 =
    // 31.
    int res   =  0;
    int step  =  1;
    // Upper-casing lets lowercase digits through, while a sign or "0x" prefix still throws. An
    // empty string returns 0.
    str = str.toUpperCase();
    for (int i=1; i<=str.length(); i++) {
      char c = str.charAt(str.length()-i);
      switch (c) {
        case '0' : res += 0x0 * step; break;
        case '1' : res += 0x1 * step; break;
        case '2' : res += 0x2 * step; break;
        case '3' : res += 0x3 * step; break;
        case '4' : res += 0x4 * step; break;
        case '5' : res += 0x5 * step; break;
        case '6' : res += 0x6 * step; break;
        case '7' : res += 0x7 * step; break;
        case '8' : res += 0x8 * step; break;
        case '9' : res += 0x9 * step; break;
        case 'A' : res += 0xA * step; break;
        case 'B' : res += 0xB * step; break;
        case 'C' : res += 0xC * step; break;
        case 'D' : res += 0xD * step; break;
        case 'E' : res += 0xE * step; break;
        case 'F' : res += 0xF * step; break;
        default  : throw new Exception("Hexadecimal string \"" + str + "\" is not convertable to integer."); 
      };
      // More than eight digits overflows int silently.
      step *= 16;
    };
    return res;
  };
};
