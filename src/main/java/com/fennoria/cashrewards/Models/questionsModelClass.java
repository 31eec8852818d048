/*
 * Immutable holder for one quiz question: the fields are set only by the constructor and read
 * through getters.
 */
package com.fennoria.cashrewards.Models;

/**
 * One quiz question with its three options and the text of the right one.
 */
public class questionsModelClass {

    private String questions, optionA, optionB, optionC, correctAnswer;

    /**
     * Arguments are stored as given, with no check that correctAnswer equals one of the three
     * options.
     */
    public questionsModelClass(String questions, String optionA, String optionB, String optionC, String correctAnswer) {
        this.questions = questions;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.correctAnswer = correctAnswer;
    }

    public String getQuestions() {
        return questions;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }
}
