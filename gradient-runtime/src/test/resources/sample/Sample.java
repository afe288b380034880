/*
 * A small program for MonitoringJobTest to monitor. Account is the only @GradientModel type, and
 * main constructs, deposits, links and closes accounts so that calls, returns, field reads, a
 * reference write and an exception all occur.
 */
package sample;

import at.jku.isse.psma.gradient.annotation.GradientModel;

@GradientModel
class Account {
    private final String owner;
    private int balance;
    private Account partner;

    Account(String owner) {
        this.owner = owner;
    }

    int deposit(int amount, String note) {
        balance = balance + amount;
        return balance;
    }

    void link(Account other) {
        partner = other;
    }

    void close() {
        throw new IllegalStateException(owner);
    }
}

public class Sample {
    public static void main(String[] args) {
        Account alice = new Account("alice");
        alice.deposit(5, "gift");
        // bob's constructor runs before link is called, because arguments are evaluated first.
        alice.link(new Account("bob"));
        try {
            // close always throws; catching it lets the program exit with 0, as the test requires.
            alice.close();
        } catch (IllegalStateException e) {
            System.out.println("caught " + e.getMessage());
        }
    }
}
