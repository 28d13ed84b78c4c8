package more;

/**
 * One row of the help list: a question and its answer.
 */
public class JeedouMoreQAItem {
	private String mQuestion;
	private String mAnswer;

	public JeedouMoreQAItem(String question, String answer) {
		mQuestion = question;
		mAnswer = answer;
	}

	public String getQuestion() {
		return mQuestion;
	}

	public String getAnswer() {
		return mAnswer;
	}
}
