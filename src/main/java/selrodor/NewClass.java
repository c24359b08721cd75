/*
 * Prints one integer to standard output when run.
 */
package selrodor;

public class NewClass {


    public static void main(String[] args) {
        // The hex literal prints in decimal, so the output is 64.
        System.out.println(0x40);
    }


}
