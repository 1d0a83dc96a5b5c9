// Sample reasoner program: its actor reports each granted clock time T; the reasoner answers ready(T).
+clock(T) <- ready(T).
