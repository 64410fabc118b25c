/*
 * Event object built with the position of a question.
 */
package app.model.holder;

public class NextQuestionEvent {
    public NextQuestionEvent(int position) {
    }
}
