/*
 * Prints the integer literal 0100, which Java reads as octal: 64.
 */
package cz.jalnovo.selrodor;

public class NewClass {
    public static void main(String args[]) {
        System.out.println(0100);
    }
}
