package kd.ebg.receipt.common.model;

/**
 * Stand-in for the host framework's detail of a bank answer: a JSON text and an explanation.
 */
public class DetailInfo {
    private String json;
    private String explanation;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }
}
