INSERT INTO map_answer VALUES(NULL,'(2, 2)',1);
