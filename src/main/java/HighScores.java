/**
 * Keeps 30 names and 30 scores in a grid addressed as column * 5 + row, so column 5, row 4 is the
 * last slot, 29. Saving and loading each open a fresh ScoreStore on the same record store, write
 * or read, then close it. The loads first ask the current store field whether it holds records and
 * copy into the arrays only when it does. Scores must be saved before names, because ScoreStore
 * keeps scores in record 1 and adds names as record 2 only when exactly one record exists.
 */
public class HighScores {
    private ScoreStore store = new ScoreStore("RecordStore");
    protected String name;

    protected int id;
    protected String names[];

    protected int scores[];
    protected int pendingCount;

    protected int pendingTotal;

    HighScores()
    {
        names = new String[30];
        scores = new int[30];
        store = new ScoreStore("RecordStore");
        name = "";
        id = 0;
        for(int i = 0; i < names.length; i++)
        {
            names[i] = "";
            scores[i] = 0;
        }

        store.close();
    }

    public void setName(byte column, int row, String value)
    {
        names[column * 5 + row] = value;
    }

    public void setScore(byte column, int row, int value)
    {
        scores[column * 5 + row] = value;
    }

    public int getScore(byte column, int row)
    {
        return scores[column * 5 + row];
    }

    public String getName(byte column, int row)
    {
        return names[column * 5 + row];
    }

    public void saveScores()
    {
        store = new ScoreStore("RecordStore");
        store.writeScores(scores);
        store.close();
    }

    public void loadScores()
    {
        if(!store.isEmpty())
        {
            store = new ScoreStore("RecordStore");
            store.readScores();
            for(int i = 0; i < scores.length; i++)
                scores[i] = store.scores[i];

            store.close();
        } else
        {
            System.out.println("Score is Empty");
        }
    }

    public void saveNames()
    {
        store = new ScoreStore("RecordStore");
        store.writeNames(names);
        store.close();
    }

    public void loadNames()
    {
        if(!store.isEmpty())
        {
            store = new ScoreStore("RecordStore");
            store.readNames();
            for(int i = 0; i < scores.length; i++)
                names[i] = store.names[i];

            store.close();
        } else
        {
            System.out.println("Name is Empty");
        }
    }
}
