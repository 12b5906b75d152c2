package app.controller;

/**
 * Marks a controller of the LED receiving card.
 */
public interface CardController {
}
