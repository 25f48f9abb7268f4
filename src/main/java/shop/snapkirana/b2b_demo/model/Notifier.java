package shop.snapkirana.b2b_demo.model;

/**
 * Declares no members.
 */
public class Notifier {
}
