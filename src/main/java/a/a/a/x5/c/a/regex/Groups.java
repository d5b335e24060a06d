/*
 * Exposes the capture groups of one Match. Every Group is built on the first in-range request and
 * then cached.
 */
package a.a.a.x5.c.a.regex;

import app.collections4.ObjectList;

import java.util.regex.Matcher;

public class Groups
{

    private ObjectList<String> names;
    private Match match;
    private ObjectList<Group> cache;
    private Matcher matcher;

    Groups(Match match, ObjectList<String> names) {
        this.match = match;
        this.names = names;
        matcher = Match.matcherOf(match);
    }

    public int count() {
        // Group 0 counts too, so a pattern with two groups gives 3.
        return matcher.groupCount() + 1;
    }

    public Group get(int index)
    {
        // An index out of range returns Group.EMPTY instead of throwing.
        if (index >= count() || index < 0)
            return Group.EMPTY;

        if (cache == null)
        {
            int numGroups = count();

            cache = new ObjectList<Group>(numGroups);

            for (int i = 0; i < numGroups; i++)
            {

                String str = null;

                // If the match failed or a group took no part in it, its slot holds Group.EMPTY.
                if (match.isMatched()) {
                    str = matcher.group(i);
                }

                if (str == null) {
                    cache.add(Group.EMPTY);
                    continue;
                }

                // Names come from Match.groups: entry 0 is the whole pattern and later entries are
                // top-level group sources. A group past that list gets an empty name, and the
                // pattern stored is the whole matched text.
                if (i >= names.size())
                {
                    Group group = new Group(str, "", true);

                    cache.add(group);
                }
                else {
                    String pattern = matcher.group(0);

                    String name = names.get(i);

                    Group group = new Group(str, pattern, name,  true, i);

                    cache.add(group);
                }
            }

        }
        return cache.get(index);
    }

    public Group getGroup(int index) {
        return get(index);
    }

    public Group itemAt(int index) {
        return get(index);
    }
}
