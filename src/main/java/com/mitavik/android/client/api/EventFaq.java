package com.mitavik.android.client.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One question and answer of a venue's FAQ; the texts may hold HTML.
 */
public class EventFaq implements Serializable {
  @Expose
  @SerializedName("question")
  private String question;

  @Expose
  @SerializedName("answer")
  private String answer;

  public String getQuestion() {
    return question;
  }

  public void setQuestion(String question) {
    this.question = question;
  }

  public String getAnswer() {
    return answer;
  }

  public void setAnswer(String answer) {
    this.answer = answer;
  }
}
