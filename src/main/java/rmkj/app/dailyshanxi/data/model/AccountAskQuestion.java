/*
 * Holds the fields of one question to be submitted, all kept as plain strings. Nothing here
 * validates, trims or checks that the name and id pairs agree; every field stays null until its
 * setter runs, and each getter returns exactly what was last set.
 */
package rmkj.app.dailyshanxi.data.model;

/**
 *  类描述：问政问题
 */

public class AccountAskQuestion {
    private String questionTitle; //标题

    private String questionContent; //内容

    private String questionWhom; //问谁

    private String questionWhomId; //问谁id

    private String questionDomain; //问政领域

    private String questionCategory; //问政类别

    private String questionAccount; //账号

    private String questionAccountName; //姓名

    private String questionAccountNumber; //证件号码

    private String questionPicUrl; //图片路径

    /**
     * The remaining accessors follow the same pattern, each reading or replacing one field with no
     * side effect.
     */
    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getQuestionWhom() {
        return questionWhom;
    }

    public void setQuestionWhom(String questionWhom) {
        this.questionWhom = questionWhom;
    }

    public String getQuestionWhomId() {
        return questionWhomId;
    }

    public void setQuestionWhomId(String questionWhomId) {
        this.questionWhomId = questionWhomId;
    }

    public String getQuestionDomain() {
        return questionDomain;
    }

    public void setQuestionDomain(String questionDomain) {
        this.questionDomain = questionDomain;
    }

    public String getQuestionCategory() {
        return questionCategory;
    }

    public void setQuestionCategory(String questionCategory) {
        this.questionCategory = questionCategory;
    }

    public String getQuestionAccount() {
        return questionAccount;
    }

    public void setQuestionAccount(String questionAccount) {
        this.questionAccount = questionAccount;
    }

    public String getQuestionAccountName() {
        return questionAccountName;
    }

    public void setQuestionAccountName(String questionAccountName) {
        this.questionAccountName = questionAccountName;
    }

    public String getQuestionAccountNumber() {
        return questionAccountNumber;
    }

    public void setQuestionAccountNumber(String questionAccountNumber) {
        this.questionAccountNumber = questionAccountNumber;
    }

    public String getQuestionPicUrl() {
        return questionPicUrl;
    }

    public void setQuestionPicUrl(String questionPicUrl) {
        this.questionPicUrl = questionPicUrl;
    }
}
