/*
 * Exercises both sample classes: alice deposits 100, and her 500 withdrawal throws. The ledger
 * records both events, so the program prints 2 entries.
 */
package sample;

public class Main {
    public static void main(String[] args) {
        Ledger ledger = new Ledger();
        Account alice = new Account("alice");
        Account bob = new Account("bob");
        alice.setPartner(bob);
        alice.deposit(100);
        ledger.record("deposit 100 for " + alice.getOwner());
        try {
            alice.withdraw(500);
        } catch (IllegalArgumentException e) {
            ledger.record("refused: " + e.getMessage());
        }
        bob.deposit(7);
        System.out.println("sample: " + ledger.size() + " ledger entries");
    }
}
